/*
 * Runs the command-line entry point with "admin" and captures what it prints to standard output.
 * It then checks that the output is 32 characters long and appears beside the admin name in the
 * schema script.
 */
package de.solveto.improve.logic.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The command prints the hash that the schema script stores for the first administrator.
 */
public class DigesterTest {

    @Test
    public void mainPrintsTheHashThatTheSchemaHoldsForAdmin() throws Exception {
        // The real System.out is kept so the finally block can restore it even if main throws;
        // otherwise later tests would print into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Digester.main(new String[] {"admin"});
        } finally {
            System.setOut(out);
        }
        // Trimming drops any line break printed around the hash, so the length check counts the
        // hash alone.
        String hash = printed.toString().trim();
        assertEquals(32, hash.length());
        // The path is relative, so this only passes when run from the project root.
        assertTrue(new String(Files.readAllBytes(Paths.get("src/main/sql/schema.sql"))).contains("'admin', '" + hash + "'"));
    }
}
