package com.lanrilor.oemlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.admin.honeywell.IHoneywellAdminService;
import com.lanrilor.oemlib.util.AgentCaller;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The file jobs run the same way on both binders; each test runs them on one, then the other. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Object[] binders;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        binders = new Object[]{AgentCaller.bindHoneywellService(), AgentCaller.bindOemLibService()};
        AgentCaller.actAsAgent();
    }

    @Test
    public void createCopyRenameAndDelete() throws Exception {
        for (Object binder : binders) {
            File root = temp.newFolder();
            File folder = new File(root, "a/b");
            File file = new File(folder, "f.txt");

            assertDone(call(binder, "createFolder", folder.getPath()));
            assertDone(call(binder, "createFile", file.getPath()));
            assertTrue(folder.isDirectory() && file.isFile());
            Files.writeString(file.toPath(), "data");

            assertDone(call(binder, "copyFileOrDirectory", file.getPath(), root + "/c/g.txt"));
            assertEquals("data", Files.readString(new File(root, "c/g.txt").toPath()));
            assertDone(call(binder, "copyFileOrDirectory", root + "/a", root + "/copy"));
            assertEquals("data", Files.readString(new File(root, "copy/b/f.txt").toPath()));

            assertDone(call(binder, "rename", root + "/copy", root + "/moved"));
            assertFalse(new File(root, "copy").exists());
            assertTrue(new File(root, "moved/b/f.txt").isFile());
            assertDone(call(binder, "delete", root + "/moved"));
            assertFalse(new File(root, "moved").exists());
        }
    }

    @Test
    public void emptyAndNotPermissiblePathsFail() throws Exception {
        for (Object binder : binders) {
            String ok = temp.getRoot().getPath() + "/x";
            String underFile = temp.newFile().getPath() + "/x";

            assertFailed("File is empty/null", call(binder, "createFile", ""));
            assertFailed("Path is empty/null", call(binder, "createFolder", ""));
            assertFailed("Path is empty/null", call(binder, "delete", ""));
            assertFailed("old path is empty/null", call(binder, "rename", "", ok));
            assertFailed("new path is empty/null", call(binder, "rename", ok, null));
            assertFailed("Source path is empty/null", call(binder, "copyFileOrDirectory", null, ok));
            assertFailed("Destination path is empty/null", call(binder, "copyFileOrDirectory", ok, ""));

            assertFailed("file is not permissible/allowed to be created.", call(binder, "createFile", underFile));
            assertFailed("path is not permissible/allowed to be created.", call(binder, "createFolder", underFile));
            assertFailed("new path is not permissible/allowed to be renamed.", call(binder, "rename", ok, underFile));
            assertFailed("Path is not permissible/allowed to be renamed.", call(binder, "copyFileOrDirectory", ok, underFile));
            assertFailed("Path is not permissible/allowed to be renamed.", call(binder, "delete", underFile));
        }
    }

    /** Calls the binder's file method of that name, as the Agent would through its interface. */
    private static Bundle call(Object binder, String method, String... paths) throws Exception {
        Class<?> binderInterface = binder instanceof IHoneywellAdminService ? IHoneywellAdminService.class : IPlatformOEMAdminService.class;
        Class<?>[] types = new Class<?>[paths.length];
        Arrays.fill(types, String.class);
        return (Bundle) binderInterface.getMethod(method, types).invoke(binder, (Object[]) paths);
    }

    private static void assertDone(Bundle result) {
        assertEquals(result.toString(), 0, result.getInt("ReturnCode"));
        assertTrue(result.getBoolean("Result"));
    }

    private static void assertFailed(String reason, Bundle result) {
        assertEquals(1, result.getInt("ReturnCode"));
        assertEquals(reason, result.getString("Reason"));
        assertFalse(result.getBoolean("Result"));
    }
}
