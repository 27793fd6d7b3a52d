/*
 * Sorts the aliases and accounts of a ListCommand into add and remove sets by a leading marker,
 * which is stripped from each entry. Alias changes are applied locally through PushClient first.
 * Then the command's key is registered with trackRequest, and a TagSyncAddTask or
 * TagSyncRemoveTask is queued on TaskExecutor with the count, both sets and the key. One command
 * can queue both tasks.
 */
package com.vivo.push.command;

import android.content.Context;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.TaskExecutor;
import com.vivo.push.message.ListCommand;
import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class TagSyncCommand extends SignedPushCommand {

    public TagSyncCommand(PushCommand message) {
        super(message);
    }

    /**
     * Both accessors return the same inherited context field.
     */
    public static Context getContext(TagSyncCommand tagSyncCommand) {
        return tagSyncCommand.context;
    }

    public static Context getAppContext(TagSyncCommand tagSyncCommand) {
        return tagSyncCommand.context;
    }

    @Override
    public final void handle(PushCommand message) {
        // addAliases and addAccounts hold every entry from the command. The four lists below
        // receive them once they are sorted by marker.
        ListCommand listCommand = (ListCommand) message;
        List<String> addAliases = listCommand.getAliases();
        List<String> addAccounts = listCommand.getAccounts();
        ArrayList<String> addAliass = new ArrayList<>();
        ArrayList<String> removeAliases = new ArrayList<>();
        ArrayList<String> addAccountss = new ArrayList<>();
        ArrayList<String> removeAccounts = new ArrayList<>();
        int expectedCode = listCommand.getCount();
        String key = listCommand.getKey();
        if (addAliases != null) {
            for (String aliase : addAliases) {
                // The first marker test wins, so an entry matching both counts as a removal.
                // replace strips every occurrence of the marker, not only the leading one. Entries
                // matching neither marker are dropped.
                if (aliase.startsWith(StringDecoder.decodeString(""))) {
                    removeAliases.add(aliase.replace(StringDecoder.decodeString(""), ""));
                } else if (aliase.startsWith(StringDecoder.decodeString(""))) {
                    addAliass.add(aliase.replace(StringDecoder.decodeString(""), ""));
                }
            }
        }

        if (addAccounts != null) {
            for (String account : addAccounts) {
                if (account.startsWith(StringDecoder.decodeString(""))) {
                    removeAccounts.add(account.replace(StringDecoder.decodeString(""), ""));
                } else if (account.startsWith(StringDecoder.decodeString(""))) {
                    addAccountss.add(account.replace(StringDecoder.decodeString(""), ""));
                }
            }
        }

        if (addAliass.size() > 0 || addAccountss.size() > 0) {
            if (addAliass.size() > 0) {
                // Local alias state is updated before the add task is queued.
                PushClient.getInstance().addLocalAliases(addAliass);
            }
            if (addAccountss.size() > 0) {
                // If any account is being added, the tracked value is 10000 instead of the
                // command's count; with aliases alone the count is used.
                PushClient.getInstance().trackRequest(listCommand.getKey(), 10000);
            } else {
                PushClient.getInstance().trackRequest(listCommand.getKey(), expectedCode);
            }
            TaskExecutor.execute(new TagSyncAddTask(
                    this, expectedCode, addAliass, addAccountss, key));
        }
        // This block runs independently of the add block, so a mixed command queues both tasks
        // under the same key.
        if (removeAliases.size() > 0 || removeAccounts.size() > 0) {
            if (removeAliases.size() > 0) {
                PushClient.getInstance().removeLocalAliases(removeAliases);
            }
            // Removal always tracks the command's count, whatever value the add block passed for
            // the same key.
            PushClient.getInstance().trackRequest(listCommand.getKey(), expectedCode);
            TaskExecutor.execute(new TagSyncRemoveTask(
                    this, expectedCode, removeAliases, removeAccounts, key));
        }
    }
}
