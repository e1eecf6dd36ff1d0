package com.mibelix.ibike.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Shell utils.
 */
public class ShellUtils {

    /**
     * Throws, so even a reflective call cannot create an instance.
     */
    private ShellUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Execute the command.
     *
     * @param command The command.
     * @param isRoot  True to use root, false otherwise.
     * @return <ul>
     * <li>if isRoot is true, then return root result</li>
     * <li>if isRoot is false, then return noRoot result</li>
     * </ul>
     */
    public static CommandResult execCmd(final String command, final boolean isRoot) {
        return execCmd(new String[]{command}, isRoot, true);
    }

    /**
     * Execute the command.
     *
     * @param commands The commands.
     * @param isRoot   True to use root, false otherwise.
     * @return <ul>
     * <li>if isRoot is true, then return root result</li>
     * <li>if isRoot is false, then return noRoot result</li>
     * </ul>
     */
    public static CommandResult execCmd(final List<String> commands, final boolean isRoot) {
        // A null list passes null through, giving result -1 and null messages.
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRoot, true);
    }

    /**
     * Execute the command.
     *
     * @param commands The commands.
     * @param isRoot   True to use root, false otherwise.
     * @return <ul>
     * <li>if isRoot is true, then return root result</li>
     * <li>if isRoot is false, then return noRoot result</li>
     * </ul>
     */
    public static CommandResult execCmd(final String[] commands, final boolean isRoot) {
        return execCmd(commands, isRoot, true);
    }

    /**
     * Execute the command.
     *
     * @param command      The command.
     * @param isRoot       True to use root, false otherwise.
     * @param isNeedResultMsg True to return the result message, false otherwise.
     * @return <ul>
     * <li>if isRoot is true, then return root result</li>
     * <li>if isRoot is false, then return noRoot result</li>
     * </ul>
     */
    public static CommandResult execCmd(final String command,
                                        final boolean isRoot,
                                        final boolean isNeedResultMsg) {
        return execCmd(new String[]{command}, isRoot, isNeedResultMsg);
    }

    /**
     * Execute the command.
     *
     * @param commands     The commands.
     * @param isRoot       True to use root, false otherwise.
     * @param isNeedResultMsg True to return the result message, false otherwise.
     * @return <ul>
     * <li>if isRoot is true, then return root result</li>
     * <li>if isRoot is false, then return noRoot result</li>
     * </ul>
     */
    public static CommandResult execCmd(final List<String> commands,
                                        final boolean isRoot,
                                        final boolean isNeedResultMsg) {
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRoot, isNeedResultMsg);
    }

    /**
     * Execute the command.
     *
     * @param commands     The commands.
     * @param isRoot       True to use root, false otherwise.
     * @param isNeedResultMsg True to return the result message, false otherwise.
     * @return <ul>
     * <li>if isRoot is true, then return root result</li>
     * <li>if isRoot is false, then return noRoot result</li>
     * </ul>
     */
    public static CommandResult execCmd(final String[] commands,
                                        final boolean isRoot,
                                        final boolean isNeedResultMsg) {
        // Stays -1 when there are no commands or an exception occurs before waitFor returns.
        int result = -1;
        if (commands == null || commands.length == 0) return new CommandResult(result, null, null);
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // Commands are not arguments to exec; they are written to the shell's stdin, one per
            // line.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped; the remaining commands still run.
                if (command == null) continue;
                // getBytes uses the platform default charset.
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Without exit the shell keeps reading stdin and waitFor never returns.
            os.writeBytes("exit\n");
            os.flush();
            // Output is read while the shell runs, the error output on a thread of its own, so a
            // full pipe never blocks the shell; it is kept only when isNeedResultMsg is set.
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
            }
            successResult = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "UTF-8")
            );
            errorResult = new BufferedReader(
                    new InputStreamReader(process.getErrorStream(), "UTF-8")
            );
            final BufferedReader errorReader = errorResult;
            final StringBuilder errorText = errorMsg;
            Thread errorThread = new Thread(() -> {
                try {
                    String line;
                    while ((line = errorReader.readLine()) != null) {
                        if (errorText != null) errorText.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            errorThread.start();
            String s;
            while ((s = successResult.readLine()) != null) {
                // Lines are appended without separators, so multi-line output comes back
                // joined.
                if (successMsg != null) successMsg.append(s);
            }
            errorThread.join();
            result = process.waitFor();
        } catch (Exception e) {
            // Exceptions are not rethrown. Messages stay null if the failure happens before the
            // builders exist.
            e.printStackTrace();
        } finally {
            // Runs on every path, closing the streams and destroying the process.
            CloseUtils.closeIO(os, successResult, errorResult);
            if (process != null) process.destroy();
        }
        return new CommandResult(
                result,
                successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString()
        );
    }

    /**
     * The result of command.
     */
    public static class CommandResult {

        /**
         * Result of command.
         */
        public int result;
        /**
         * The success message of command.
         */
        public String successMsg;
        /**
         * The error message of command.
         */
        public String errorMsg;

        /**
         * Constructor of CommandResult.
         *
         * @param result     Result of command.
         * @param successMsg The success message of command.
         * @param errorMsg   The error message of command.
         */
        public CommandResult(int result, String successMsg, String errorMsg) {
            // result is the shell exit code, or -1. Messages are null when isNeedResultMsg was
            // false.
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
