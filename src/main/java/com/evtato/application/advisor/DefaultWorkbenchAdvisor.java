/*
 * Workbench advisor that hides the workbench window and opens no perspective. Once the window has
 * opened, it runs the update-install command through the handler service. WorkbenchAdvisorResolver
 * uses it when no extension contribution yields an advisor.
 */
package com.evtato.application.advisor;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.swt.SWT;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * {@link WorkbenchAdvisor} that doesn't show the workbench.
 * 
 *
 */
public class DefaultWorkbenchAdvisor extends WorkbenchAdvisor {
    
    
    @Override
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        configurer.setShowCoolBar(false);
        configurer.setShowStatusLine(false);
        configurer.setShowMenuBar(false);
        configurer.setShellStyle(SWT.NONE);
        // Hides the shell before the window advisor is built, so the workbench window never
        // appears on screen.
        configurer.getWindow().getShell().setVisible(false);
        return super.createWorkbenchWindowAdvisor(configurer);
    }

    @Override
    public String getInitialWindowPerspectiveId() {
        // Returning null asks for no initial perspective.
        return null;
    }

    @Override
    public void postWindowOpen(IWorkbenchWindowConfigurer configurer) {
        super.postWindowOpen(configurer);
        
        IHandlerService service = PlatformUI.getWorkbench().getService(IHandlerService.class);
        
        try {
            // The command runs with no trigger event. Any command failure is only printed, so
            // opening the window still completes.
            service.executeCommand("com.evtato.updater.ui.installupdate", null);
        } catch (ExecutionException | NotDefinedException | NotEnabledException | NotHandledException e) {
            e.printStackTrace();
        }
    }
    
    
}
