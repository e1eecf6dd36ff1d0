package com.mibelix.ibike.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Commands run through the shell, with their output given back. */
public class ShellUtilsTest {

    @Test(timeout = 30000)
    public void aCommandWithLongOutputEndsAndGivesItBack() {
        ShellUtils.CommandResult result = ShellUtils.execCmd("seq 1 100000", false); // about 580 KB, more than a pipe holds
        assertEquals(0, result.result);
        assertTrue(result.successMsg.startsWith("12345"));
        assertTrue(result.successMsg.endsWith("99999100000"));
    }
}
