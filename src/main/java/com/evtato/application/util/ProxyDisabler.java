package com.evtato.application.util;

import com.evtato.application.Activator;

import org.eclipse.core.net.proxy.IProxyService;
import org.osgi.util.tracker.ServiceTracker;

/**
 * This class tries to disable the handling of proxy of the bundle org.eclipse.core.net
 * and only keep the proxy declared in the system properties.
 * 
 *
 */
public class ProxyDisabler {
    
    public static final String PROXY_HOST = "http.proxyHost";
    public static final String PROXY_PORT = "http.proxyPort";
    public static final String PROXY_USER = "http.proxyUser";
    public static final String PROXY_PASSWORD = "http.proxyPassword";
    
    /**
     * Must run after Activator has stored the bundle context, because the tracker is built from
     * it. Any failure is printed and swallowed.
     */
    public static void disableCoreNetProxy() {
        
        ServiceTracker proxyTracker = null;
        try {
            
            // gets the properties
            String proxyHost = System.getProperty(ProxyDisabler.PROXY_HOST);
            // The values are read before the proxy service is touched, because turning off
            // org.eclipse.core.net proxies may change these properties.
            String proxyPort = System.getProperty(ProxyDisabler.PROXY_PORT);
            String proxyUser = System.getProperty(ProxyDisabler.PROXY_USER);
            String proxyPswd = System.getProperty(ProxyDisabler.PROXY_PASSWORD);
            
            
            
            proxyTracker = new ServiceTracker(Activator.getBundleContext(), IProxyService.class, null);
            
            // getting a reference of the {@link IProxyService} from the org.eclipse.core.net
            proxyTracker.open();
            // This is null when no IProxyService is registered; the next call then throws and ends
            // in the catch below.
            IProxyService proxyService = (IProxyService) proxyTracker.getService();
            
            // disabling the settings of org.eclipse.core.net
            proxyService.setProxiesEnabled(false);
            // Both manual and native system proxies are turned off, leaving only the JVM
            // properties in effect.
            proxyService.setSystemProxiesEnabled(false);
            
             
            // reseting the proxy properties in the system. They can have been modified by org.eclipse.core.net
            if (! ((proxyHost == null) || proxyHost.isEmpty())) {
                // Only non-empty values are written back; a property that was unset or empty stays
                // as the service left it.
                System.setProperty(ProxyDisabler.PROXY_HOST, proxyHost);
            }
            if (! ((proxyPort == null) || proxyPort.isEmpty())) {
                System.setProperty(ProxyDisabler.PROXY_PORT, proxyPort);
            }
            if (! ((proxyUser == null) || proxyUser.isEmpty())) {
                System.setProperty(ProxyDisabler.PROXY_USER, proxyUser);
            }
            if (! ((proxyPswd == null) || proxyPswd.isEmpty())) {
                System.setProperty(ProxyDisabler.PROXY_PASSWORD, proxyPswd);
            }
            
            
        } catch (Exception e) {
            System.err.println("Erreur");
            e.printStackTrace();
        } finally {
            if (proxyTracker != null) {
                proxyTracker.close();
            }
        }
        
    }

}
