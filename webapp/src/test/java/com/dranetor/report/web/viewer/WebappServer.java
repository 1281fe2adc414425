/*
 * Starts an embedded Jetty server lazily on the first call to url and returns the same base URL on
 * every later call. The stub reports folder and credentials are set as system properties before
 * the server starts. The webapp is served from the source webapp folder overlaid with
 * target/viewer-script, on a port picked at start.
 */
package com.dranetor.report.web.viewer;

import java.io.File;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * Starts the webapp in-process on a free localhost port, as the README's start command does, for
 * the tests. One server serves all tests of a run.
 */
public final class WebappServer
{
    /**
     * Null until the first call to url, the only method that sets it, under that method's lock.
     */
    private static Server server;
    private static String baseUrl;

    private WebappServer()
    {
    }

    /** @return the URL of the started webapp, ending in a slash */
    public static synchronized String url() throws Exception
    {
        // The synchronized method and this null check start the server at most once even when
        // tests call in parallel; nothing here stops it.
        if (server == null)
        {
            System.setProperty("stubs.reports.dir", new File("src/main/webapp/WEB-INF/reports").getAbsolutePath());
            System.setProperty("stubs.enterprise.user", "viewer");
            System.setProperty("stubs.enterprise.password", "viewer-password");
            server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("localhost");
            // Port 0 lets the system choose any free port; the port actually bound is read back
            // after start.
            connector.setPort(0);
            server.addConnector(connector);
            WebAppContext context = new WebAppContext();
            context.setContextPath("/");
            // Resources are looked up in the source webapp folder first, then in
            // target/viewer-script.
            context.setBaseResource(new ResourceCollection(new Resource[] {
                Resource.newResource(new File("src/main/webapp")),
                Resource.newResource(new File("target/viewer-script")) }));
            // Parent loader priority makes classes load from the test classpath before the
            // webapp's own.
            context.setParentLoaderPriority(true);
            // Only container jars whose names match these patterns are scanned for annotations and
            // web fragments.
            context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
                ".*/viewer-[^/]*\\.jar$|.*/myfaces-[^/]*\\.jar$");
            // AnnotationConfiguration and FragmentConfiguration let annotated classes and web
            // fragments in the scanned jars register alongside web.xml.
            context.setConfigurations(new Configuration[] { new AnnotationConfiguration(), new WebInfConfiguration(),
                new WebXmlConfiguration(), new MetaInfConfiguration(), new FragmentConfiguration(),
                new JettyWebXmlConfiguration() });
            server.setHandler(context);
            server.start();
            // The local port is read only after start, once the connector is bound.
            baseUrl = "http://localhost:" + connector.getLocalPort() + "/";
        }
        return baseUrl;
    }
}
