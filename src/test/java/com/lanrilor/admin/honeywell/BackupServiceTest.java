package com.lanrilor.admin.honeywell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Messenger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void backupCopiesTheUriDataAndRestoreWritesItBack() throws Exception {
        File original = temp.newFile();
        Files.writeString(original.toPath(), "secure data");
        File backup = new File(temp.getRoot(), "backup/data.bin");

        assertDone(start(Uri.fromFile(original), backup.getPath(), false));
        assertEquals("secure data", Files.readString(backup.toPath()));

        File restored = new File(temp.getRoot(), "restored");
        assertDone(start(Uri.fromFile(restored), backup.getPath(), true));
        assertEquals("secure data", Files.readString(restored.toPath()));
    }

    @Test
    public void emptyDestinationOrMissingBackupFails() throws Exception {
        File target = temp.newFile();
        Files.writeString(target.toPath(), "kept");
        Uri uri = Uri.fromFile(target);

        assertFailed("File backup failed. Backup destination is null or empty", start(uri, "", false));
        assertFailed("File restore failed. Restore destination is null or empty", start(uri, null, true));
        assertFailed("File restore failed. Backup file does not exist.", start(uri, temp.getRoot() + "/none.bin", true));
        assertEquals("kept", Files.readString(target.toPath()));
    }

    /** Starts the service as the Agent does and waits for the answer it sends to the Messenger. */
    private static Bundle start(Uri uri, String destination, boolean restore) throws InterruptedException {
        BlockingQueue<Bundle> answers = new LinkedBlockingQueue<>();
        HandlerThread agent = new HandlerThread("agent");
        agent.start();
        Intent intent = new Intent().setData(uri).putExtra("backupDest", destination).putExtra("isRestore", restore)
                .putExtra("backupMessenger", new Messenger(new Handler(agent.getLooper(), message -> answers.add(message.getData()))));

        Robolectric.buildService(HoneywellBackupService.class, intent).create().startCommand(0, 1);
        Bundle answer = answers.poll(10, TimeUnit.SECONDS);
        agent.quit();
        return answer;
    }

    private static void assertDone(Bundle answer) {
        assertEquals(0, answer.getInt("ReturnCode"));
        assertTrue(answer.getBoolean("Result"));
        assertNull(answer.getString("Reason"));
    }

    private static void assertFailed(String reason, Bundle answer) {
        assertEquals(1, answer.getInt("ReturnCode"));
        assertFalse(answer.getBoolean("Result"));
        assertEquals(reason, answer.getString("Reason"));
    }
}
