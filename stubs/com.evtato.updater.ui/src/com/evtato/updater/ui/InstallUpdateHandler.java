/*
 * Stand-in for the maker's updater, which is not to be had here. It has no update site to ask,
 * so it installs nothing: it names the command and the proxy that the JVM properties name, then
 * ends the workbench as an updater does.
 */
package com.evtato.updater.ui;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class InstallUpdateHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) {
        System.out.println(event.getCommand().getId() + ": no update site, proxy "
                + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
        // Once the workbench has started; "true" stands for an installed update, which asks for a restart.
        IWorkbench workbench = PlatformUI.getWorkbench();
        workbench.getService(IEventBroker.class).subscribe(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE, e -> {
            if (Boolean.getBoolean("com.evtato.updater.restart")) {
                workbench.restart();
            } else {
                workbench.close();
            }
        });
        return null;
    }
}
