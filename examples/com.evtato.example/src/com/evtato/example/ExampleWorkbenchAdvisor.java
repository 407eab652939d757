/*
 * Shows a contributed workbench advisor being chosen by printing a fixed line before startup and
 * titling each new window, then leaving window creation to the WorkbenchAdvisor default.
 */
package com.evtato.example;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Example of an advisor contributed to the com.evtato.WorkbenchAdvisor extension point: a plain
 * workbench whose window title and start line show that it was chosen.
 */
public class ExampleWorkbenchAdvisor extends WorkbenchAdvisor {

    @Override
    public void preStartup() {
        System.out.println("com.evtato.example: the example advisor runs");
    }

    @Override
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        // The title goes on the configurer before the default window advisor is built from it.
        configurer.setTitle("com.evtato.example: example advisor");
        return super.createWorkbenchWindowAdvisor(configurer);
    }

    @Override
    public String getInitialWindowPerspectiveId() {
        return null;
    }
}
