package com.evtato.application;

import com.evtato.application.advisor.DefaultWorkbenchAdvisor;

import org.eclipse.core.internal.registry.osgi.OSGIUtils;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Chooses the workbench advisor from the contributions to the com.evtato.WorkbenchAdvisor
 * extension point.
 */
public class WorkbenchAdvisorResolver {
    
    /**
     * Search for {@link WorkbenchAdvisor} in other installed plugins. If no
     * advisor found, create and return a new {@link DefaultWorkbenchAdvisor}.
     * @return a non Null {@link WorkbenchAdvisor}
     *
     */
    public static WorkbenchAdvisor getWorkbenchAdvisor(IApplicationContext context) {
        
        // getting all extensions relative to workbench advisor
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        
        final String extensionPtId = "com.evtato.WorkbenchAdvisor";
        final String advisorAttributeName = "Advisor";
        IConfigurationElement[] thisPluginElements = registry.getConfigurationElementsFor(extensionPtId );
        
        
        // The first element whose class loads and instantiates wins. On these failures the error
        // is printed and the next element is tried.
        for (IConfigurationElement iConfigurationElement : thisPluginElements) {
            String advisorClassName = iConfigurationElement.getAttribute(advisorAttributeName);

            try {
                
                
                // The contributor name is used as the bundle name, so the advisor class is loaded
                // through the bundle that declares the extension.
                Bundle extBundle = OSGIUtils.getDefault().getBundle(iConfigurationElement.getContributor().getName());
                
                // Starting the bundle first lets its activator run before the advisor is created.
                // A failed start is only printed, and loading continues.
                tryActivation(extBundle);
                
                
                @SuppressWarnings("unchecked")
                Class<WorkbenchAdvisor> workbenchAdvisorClass = (Class<WorkbenchAdvisor>) extBundle.loadClass(advisorClassName);
                return workbenchAdvisorClass.newInstance();
            } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | NullPointerException e) {
                e.printStackTrace();
            }
           
        }
        
        // Reached when there are no contributions or none of them could be instantiated.
        return new DefaultWorkbenchAdvisor();
    }
    
    /**
     * 
     * @param bd to be activated
     */
    private static void tryActivation(Bundle bd) {

        // A null bundle is skipped without error.
        if (bd == null) return ;
        
        try {
            bd.start();
        } catch (BundleException e) {
            e.printStackTrace();
            System.err.println(e);
        }
        
    }

}
