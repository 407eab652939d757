/*
 * Starts the workbench application. It creates the SWT display, gets an advisor from
 * WorkbenchAdvisorResolver, runs the workbench until it closes, and turns the workbench return
 * code into an application exit code. Once the run ends, normally or by exception, the display is
 * disposed.
 */
package com.evtato.application;

import org.eclipse.e4.core.internal.di.osgi.LogHelper;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Main class of the application
 */
public class Application implements IApplication {
    
    /**
     * entry point
     *
     * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
     */
    public Object start(final IApplicationContext context) throws Exception {
        // Clear font option
        System.clearProperty("org.eclipse.swt.internal.carbon.smallFonts");
        
        // Création du display
 
        final Display display = PlatformUI.createDisplay();
        
        // The resolver falls back to DefaultWorkbenchAdvisor, so a non-null advisor reaches the
        // workbench.
        WorkbenchAdvisor workbenchAdvisor = WorkbenchAdvisorResolver.getWorkbenchAdvisor(context);
        
        try {
            int returnCode = PlatformUI.createAndRunWorkbench(display, workbenchAdvisor);
            // Only the restart code maps to EXIT_RESTART; any other code ends the application with
            // EXIT_OK.
            if (returnCode == PlatformUI.RETURN_RESTART) {
                return IApplication.EXIT_RESTART;
            }
            return IApplication.EXIT_OK;
        } catch (Exception ex) {
            LogHelper.logError("Erreur", ex);
            ex.printStackTrace();
        } finally {
            cleanUp(display);
        }
        
        
        // Reached only after an exception was caught and logged, so a failed run still exits with
        // EXIT_OK.
        return EXIT_OK;
    }
    
    
    private void cleanUp(Display display) {
        // Skips a missing display or one already disposed.
        if (display != null && !display.isDisposed()) {
            display.dispose();
        }
    }

    /**
     * @see org.eclipse.equinox.app.IApplication#stop()
     */
    public void stop() {
        // Do nothing
    }
}
