/* Stand-in for a check that the UC crash SDK's file helper calls (helper.data.access.check, not served): a value is valid when it names a file that is there. */
package helper.data.access.check;

import java.io.File;

public final class MessageValidator {
    private MessageValidator() {
    }

    public static boolean isValidMessage(String value) {
        return value != null && !value.isEmpty() && new File(value).isFile();
    }
}
