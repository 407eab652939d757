/*
 * Runs run.sh as its own process with JVM properties or a bundle path, reads its merged stdout and
 * stderr, and checks the exit code, printed lines and written proxy preferences. Each test calls
 * run, which keeps the process in a field, and end then kills it; this matters for a test that
 * stops reading early and leaves the program running.
 */
package com.evtato.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Starts the built program with run.sh, as a user does, and reads what it prints.
 */
public class ApplicationTest {

    /**
     * Ends at "proxy " so a test can append the host:port it expects the updater to print next.
     */
    private static final String UPDATER_LINE = "com.evtato.updater.ui.installupdate: no update site, proxy ";
    private static final String EXAMPLE_LINE = "com.evtato.example: the example advisor runs";

    /**
     * Fails any test whose program does not end within 120 seconds, such as a workbench that never
     * closes.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    private Process process;

    /**
     * Starts run.sh with the arguments and returns what it prints, up to the line holding until
     * (when not null) or to its end.
     */
    private String run(String until, String... arguments) throws Exception {
        List<String> command = new ArrayList<>(List.of("./run.sh"));
        command.addAll(List.of(arguments));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder output = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                // With until set, reading stops at the first matching line, so the process may
                // still be running and nothing after that line is captured.
                if (until != null && line.contains(until)) {
                    break;
                }
            }
        }
        return output.toString();
    }

    @After
    public void end() {
        process.destroyForcibly();
    }

    @Test
    public void defaultAdvisorRunsUpdaterWithTheJvmProxy() throws Exception {
        String output = run(null, "-Dhttp.proxyHost=proxy.test", "-Dhttp.proxyPort=3128");
        assertEquals(output, 0, process.waitFor());
        assertTrue(output, output.contains(UPDATER_LINE + "proxy.test:3128"));
        assertFalse(output, output.contains("Erreur"));
        // The proxy printed above must appear while both Eclipse's own and system proxies are
        // saved as disabled in the net preferences.
        List<String> prefs = Files.readAllLines(Path.of("target/runtime/configuration/.settings/org.eclipse.core.net.prefs"));
        assertTrue(prefs.toString(), prefs.containsAll(List.of("proxiesEnabled=false", "systemProxiesEnabled=false")));
    }

    @Test
    public void restartRequestExitsWithRestartCode() throws Exception {
        String output = run(null, "-Dcom.evtato.updater.restart=true");
        // 23 is the exit code the test expects when a restart is asked for.
        assertEquals(output, 23, process.waitFor());
    }

    @Test
    public void contributedAdvisorIsChosen() throws Exception {
        String output = run(EXAMPLE_LINE, "examples/com.evtato.example");
        assertTrue(output, output.contains(EXAMPLE_LINE));
        // Only output up to the example line was read, so this shows the updater line did not come
        // before it.
        assertFalse(output, output.contains(UPDATER_LINE));
    }

    @Test
    public void advisorThatDoesNotLoadFallsBackToDefault() throws Exception {
        String output = run(null, "src/test/data/com.evtato.missing");
        assertEquals(output, 0, process.waitFor());
        assertTrue(output, output.contains("java.lang.ClassNotFoundException: com.evtato.missing.MissingWorkbenchAdvisor"));
        assertTrue(output, output.contains(UPDATER_LINE));
    }
}
