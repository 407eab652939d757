package com.evtato.application;

import com.evtato.application.util.ProxyDisabler;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * 
 * Activator of the bundle
 *
 */
public class Activator extends AbstractUIPlugin {
    
    
    private static BundleContext bundleContext;
    
    public static final String PLUGIN_ID = "com.evtato.application";
    
    @Override
    public void start(BundleContext _context) throws Exception {
        super.start(_context);
        // Stored before the proxy step runs, because ProxyDisabler opens its service tracker with
        // the context returned by getBundleContext.
        bundleContext = _context;
        // Disable the proxy handling of org.eclipse.core.net
        ProxyDisabler.disableCoreNetProxy();
    }
    
    
    /** 
     * Give the context of this bundle
     */
    public static BundleContext getBundleContext() {
        // Null until start has run.
        return bundleContext;
    }
    
}
