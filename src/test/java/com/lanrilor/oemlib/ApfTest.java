package com.lanrilor.oemlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.oemlib.util.AgentCaller;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ApfTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private IPlatformOEMAdminService oem;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        oem = AgentCaller.bindOemLibService();
    }

    @Test
    public void processApfExtractsTheAgentAndServiceApksAndReportsThem() throws Exception {
        AgentCaller.actAsAgent();
        File apf = temp.newFile("update.apf");
        byte[] agent = Files.readAllBytes(Paths.get("target/apks/LanriLorAgent.apk"));
        byte[] service = Files.readAllBytes(Paths.get("target/apks/LanriLorHoneywellService.apk"));
        try (DataOutputStream out = apf(apf, 3)) {
            entry(out, "apps\\LanriLorAgent.apk", agent.length, agent);
            entry(out, "readme.txt", 2, "hi".getBytes());
            entry(out, "LanriLorHoneywellService.apk", service.length, service);
        }

        Bundle result = oem.processAPF(apf.getPath());

        assertEquals(0, result.getInt("ReturnCode"));
        File agentApk = new File(temp.getRoot(), "LanriLorAgent.apk");
        File serviceApk = new File(temp.getRoot(), "LanriLorHoneywellService.apk");
        assertArrayEquals(new String[]{agentApk.getAbsolutePath(), AgentCaller.AGENT, "5.1", "5",
                serviceApk.getAbsolutePath(), "com.lanrilor.admin.honeywell", "2.0", "2"},
                result.getStringArray("Result_String_Array"));
        assertArrayEquals(agent, Files.readAllBytes(agentApk.toPath()));
        assertFalse(new File(temp.getRoot(), "readme.txt").exists());
    }

    @Test
    public void emptyPathMissingFileTruncatedEntryAndOtherCallerFail() throws Exception {
        AgentCaller.actAsAgent();
        File apf = temp.newFile("short.apf");
        try (DataOutputStream out = apf(apf, 1)) {
            entry(out, "LanriLorAgent.apk", 100, new byte[10]);
        }

        assertFailure(1, "Apf path is empty/null", oem.processAPF(""));
        assertFailure(1, "Apf file does not exist", oem.processAPF(new File(temp.getRoot(), "none.apf").getPath()));
        assertFailure(1, "Apf file extraction failed.", oem.processAPF(apf.getPath()));
        AgentCaller.actAsOther();
        assertFailure(2, "Invalid/Unauthorized request", oem.processAPF(apf.getPath()));
    }

    /** The header ApfExtractor skips (short, 2 strings, 2 ints, 3 bytes, 13 strings), then the entry count. */
    private static DataOutputStream apf(File file, int entries) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeShort(1);
        out.write("APF\0\0".getBytes());
        out.writeInt(0);
        out.writeInt(0);
        out.write(new byte[3 + 13]);
        out.writeShort(entries);
        return out;
    }

    /** An entry as ApfEntryWriter reads it: name, 6 bytes, 10 strings, size, data. */
    private static void entry(DataOutputStream out, String name, int size, byte[] data) throws IOException {
        out.write((name + "\0").getBytes());
        out.write(new byte[6 + 10]);
        out.writeInt(size);
        out.write(data);
    }

    private static void assertFailure(int code, String reason, Bundle result) {
        assertEquals(code, result.getInt("ReturnCode"));
        assertEquals(reason, result.getString("Reason"));
    }
}
