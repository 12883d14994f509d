package com.lanrilor.admin.honeywell.persistence;

import android.app.admin.DevicePolicyManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.admin.honeywell.HoneywellServiceApp;
import com.lanrilor.oemlib.apn.FileOperations;
import com.lanrilor.oemlib.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class to handle boot strapping of Honeywell device provisioning post a factory reset on a honeywell device.
 * Boot strapping creates required reset flag and provisioning information on SD card.
 */

public final class FactoryReset
{
    private DevicePolicyManager devicePolicyManager;

    /**
     * With this constructor devicePolicyManager stays null, so performReset stops before wiping
     * and reports failure.
     */
    public FactoryReset() {}

    public FactoryReset(DevicePolicyManager devicePolicyManager)
    {
        this.devicePolicyManager = devicePolicyManager;
    }

    /**
     * readFile(File file)
     * reads contents of a file and converts to string
     * @param file file to read
     * @return file contents in string form
     */
    private static String readFile(File file)
    {
        String          line;
        String          xmlStr = "";
        BufferedReader  br  = null;
        FileReader      fr  = null;

        try
        {
            fr = new FileReader(file);
            br = new BufferedReader(fr);

            line = br.readLine();

            //Collect entire factoryreset.xml.
            while (line != null)
            {
                // Lines are joined with no separator, so performReset checks its substrings
                // against one continuous string.
                xmlStr += line;
                line = br.readLine();
            }

            br.close();
            fr.close();
        }
        catch (Exception ex)
        {
            String message = String.format("Exception (%s) occurred getting factory reset details. %s",
                    ex.getClass().getName(), ex.getLocalizedMessage());
            Logger.logErrorWithThrowable(message, ex);
        }

        // Returns "" on any read error, which performReset handles like a file with missing
        // content.
        return xmlStr;
    }

    /**
     * documentToString(Document document)
     * converts an xml document to string.
     * @param document xml document to convert
     * @return xml document in string form
     */
    private static String documentToString(Document document)
    {
        // Stays null if serialization fails; the caller checks for empty before overwriting the
        // file.
        String xmlStr = null;

        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            xmlStr = writer.toString();
        }
        catch (Exception ex)
        {
            String message = String.format("Exception (%s) occurred converting to xml document to string. %s",
                    ex.getClass().getName(), ex.getLocalizedMessage());
            Logger.logErrorWithThrowable(message, ex);
        }

        return xmlStr;
    }

    /**
     * createResetFile()
     * creates factory reset file on SD card.
     * @return Bundle of values indicating the result of the operation
     */
    private static Bundle createResetFile()
    {
        Bundle  bundle = new Bundle();
        boolean ret = true;
        String  message = null;

        try
        {
            Bundle result = FileOperations.createFile("/storage/IPSM/honeywell/provisioning/factoryreset.xml");
            if (result.getBoolean("Result", false))
            {
                // The fixed document contains all three values that performReset checks for, so a
                // later run accepts it without updating it.
                FileWriter writer = new FileWriter("/storage/IPSM/honeywell/provisioning/factoryreset.xml");
                writer.write(
                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                        "<ConfigDoc name=\"Provisioner\">" +
                            "<Section name=\"Tasks\">" +
                                "<Section name=\"Task\">" +
                                    "<Key name=\"Action\">InstallApk</Key>" +
                                    "<Key name=\"Source\">/storage/IPSM/lanrilor/LanrilorHoneywellService.apk</Key>" +
                                    "<Key name=\"Launch\">am start -a android.intent.action.MAIN -n com.lanrilor.admin.honeywell/com.lanrilor.admin.honeywell.HoneywellActivity</Key>" +
                                "</Section>" +
                            "</Section>" +
                            "<HHPReserved name=\"Tool Version\">" +
                                "<Key name=\"EXMVersion\" flags=\"16\">1.0.1</Key>" +
                            "</HHPReserved>" +
                        "</ConfigDoc>");
                writer.close();
            }
            else
            {
                ret = false;
                message = "Failed to create factoryreset.xml. " +
                        result.getString("Reason", "");
                Logger.logError(message);
            }
        }
        catch (Exception ex)
        {
            ret = false;
            message = String.format("Exception (%s) occurred creating factory reset file. %s",
                    ex.getClass().getName(), ex.getLocalizedMessage());
            Logger.logErrorWithThrowable(message, ex);
        }

        bundle.putInt("ReturnCode",  ret ? 0 : 1);
        bundle.putBoolean("Result", ret);
        // Reason is set only on failure; callers reading it after success get null.
        if (!TextUtils.isEmpty(message))
            bundle.putString("Reason", message);

        return bundle;
    }

    /**
     * updateResetFile(File file)
     * updates exiting factory reset file on SD card. Adds the required task to include the Honeywell
     * service app in the persistence file list.
     * @param file factoryreset.xml on SD card
     * @return Bundle of values indicating the result of the operation
     */
    private static Bundle updateResetFile(File file)
    {
        Bundle  bundle = new Bundle();
        boolean ret = true;
        String  message = null;

        try
        {//append new task to tasks list
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try
            {//refuse DOCTYPE declarations where the parser supports it
                // Parsers that do not support this feature throw here; that is ignored and parsing
                // continues with defaults.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (ParserConfigurationException ignored)
            {
            }
            Document document   = factory.newDocumentBuilder().parse(file);
            Element  tasks      = findTasksElement(document);

            if (tasks == null)
            {
                ret = false;
                message = "Failed to obtain factory reset root Tasks section.";
            }
            else
            {//create new task
                Element newTask     = document.createElement("Section");
                newTask.setAttribute("name", "Task");

                Element newTaskElem = document.createElement("Section");
                newTaskElem.setAttribute("name", "Task");

                Element newSourceElem = document.createElement("Key");
                newSourceElem.setAttribute("name", "Source");
                newSourceElem.setTextContent("/storage/IPSM/lanrilor/LanrilorHoneywellService.apk");
                newTaskElem.appendChild(newSourceElem);

                Element newActionElem = document.createElement("Key");
                newActionElem.setAttribute("name", "Action");
                newActionElem.setTextContent("InstallApk");
                newTaskElem.appendChild(newActionElem);

                Element newLaunchElem = document.createElement("Key");
                newLaunchElem.setAttribute("name", "Launch");
                newLaunchElem.setTextContent(
                        "am start -a android.intent.action.MAIN -n com.lanrilor.admin.honeywell/com.lanrilor.admin.honeywell.HoneywellActivity");
                newTaskElem.appendChild(newLaunchElem);

                // Only the task built in newTaskElem is added to the Tasks section.
                tasks.appendChild(newTaskElem);

                //recreate file
                String xmlStr = documentToString(document);
                // The file is rewritten only when serialization produced text, so a failed
                // conversion leaves the existing file untouched.
                if (!TextUtils.isEmpty(xmlStr))
                {
                    FileWriter writer = new FileWriter("/storage/IPSM/honeywell/provisioning/factoryreset.xml");
                    writer.write(xmlStr);
                    writer.close();
                }
                else
                {
                    ret = false;
                    message = "Failed to obtain factory reset details.";
                }
            }
        }
        catch (Exception ex)
        {
            ret = false;
            message = String.format("Exception (%s) occurred modifying factory reset file. %s",
                    ex.getClass().getName(), ex.getLocalizedMessage());
            Logger.logErrorWithThrowable(message, ex);
        }

        bundle.putInt("ReturnCode",  ret ? 0 : 1);
        bundle.putBoolean("Result", ret);
        if (!TextUtils.isEmpty(message))
            bundle.putString("Reason", message);

        return bundle;
    }

    /**
     * findTasksElement(Document document)
     * Helper function to find the root Tasks element in a factory reset xml document.
     * @param document The factory reset xml document to search
     * @return The root Tasks element, if found.
     */
    private static Element findTasksElement(Document document)
    {
        // Returns the first Section whose name attribute is "Tasks" in document order, or null if
        // there is none or the search throws.
        Element tasks = null;

        try
        {//find tasks section
            NodeList sections = document.getElementsByTagName("Section");
            boolean found = false;
            for (int i=0; i < sections.getLength() && !found; i++)
            {
                Element section = (Element)sections.item(i);
                if (section.hasAttribute("name") && section.getAttribute("name").equals("Tasks"))
                {
                    found = true;
                    tasks = section;
                }
            }
        }
        catch (Exception ex)
        {
            String message = String.format("Exception (%s) occurred getting root task element from factoryreset.xml. %s",
                    ex.getClass().getName(), ex.getLocalizedMessage());
            Logger.logErrorWithThrowable(message, ex);
        }

        return tasks;
    }

    /**
     * performReset()
     * Executes the Honeywell factory reset procedure (EU). Initializes XML provisioning task and
     * reset flag files on the SD card for the Honeywell device to perform on reboot.
     * @return Bundle of values indicating the result of the operation
     */
    public final Bundle performReset()
    {
        Bundle  result;
        boolean infoCheckFile    = false;
        File    infoFile;

        // The steps run in a fixed order. First the provisioning task is set up, then the service
        // apk is copied to the path that task installs from, then the reset flag is created. Only
        // after that is the wipe started. Any step that fails stops the chain, and its bundle is
        // returned.
        Logger.logInfo("Honeywell Enterprise Reset: validating factory reset xml file");
        //[INFO] validate if info-file is present
        infoFile = new File("/storage/IPSM/honeywell/provisioning/factoryreset.xml");
        if (infoFile.exists())
        {//file exists, inspect content
            String xml = readFile(infoFile);
            if (!TextUtils.isEmpty(xml))
            {//obtained factory reset xml, validate the content
                // Both sides are lowercased, so the check ignores case. All three values must be
                // present or a new task is appended.
                xml = xml.toLowerCase();
                boolean valid =
                        xml.contains("InstallApk".toLowerCase()) &&
                        xml.contains("/storage/IPSM/lanrilor/LanrilorHoneywellService.apk".toLowerCase()) &&
                        xml.contains("am start -a android.intent.action.MAIN -n com.lanrilor.admin.honeywell/com.lanrilor.admin.honeywell.HoneywellActivity".toLowerCase());
                infoCheckFile = valid;
            }
            else
            {
                Logger.logError("Unable to obtain factoryreset.xml string");
            }

            if (infoCheckFile == false)
            {//add install task to file
                // This also runs when the file exists but reading it returned an empty string.
                result = updateResetFile(infoFile);
            }
            else
            {
                result = new Bundle();
                result.putInt("ReturnCode", 0);
                result.putBoolean("Result", true);
            }
        }
        else
        {//create reset file
            result = createResetFile();
        }

        if (result.getBoolean("Result", false))
        {//factory reset file has been initialized successfully
            Logger.logInfo("Honeywell Enterprise Reset: persisting Honeywell service");
            // A new bundle is used so the missing-apk branch does not carry over values from the
            // reset-file step.
            result = new Bundle();

            //[INFO] persist service
            File apkFile = new File(HoneywellServiceApp.getAppContext().getApplicationInfo().sourceDir);

            if (apkFile.exists())
            {//perform service persistence
                // The destination must match the Source path written into factoryreset.xml.
                result = FileOperations.copyPath(apkFile.getAbsolutePath(), "/storage/IPSM/lanrilor/LanrilorHoneywellService.apk");
            }
            else
            {//service apk does not exist
                String message = String.format("Honeywell service apk (%s) does not exist.", apkFile.getAbsolutePath());
                Logger.logError(message);

                //[INFO] set error bundle information
                result.putInt("ReturnCode", 1);
                result.putString("Reason", message);
                result.putBoolean("Result", false);
            }

            if (result.getBoolean("Result", false))
            {//create reset flag for backup subsystem and initialize enterprise reset
                Logger.logInfo("Honeywell Enterprise Reset: creating reset flag");

                // If the flag cannot be created, the bundle from createFile is returned unchanged.
                result = FileOperations.createFile("/storage/IPSM/lanrilor/backup/reset.flag");

                if (result.getBoolean("Result", false))
                {
                    if (devicePolicyManager != null)
                    {
                        Logger.logInfo("Honeywell Enterprise Reset: initiating reset");
                        devicePolicyManager.wipeData(0);

                        // A hopefully short wait in case wipeData() is not synchronous, to give
                        // the OS time to issue a quick reboot. Wait for no more than one minute.
                        try
                        {
                            // Waits 1000 * 60 = 60000 ms at most. Returning from wipeData and the
                            // wait means the reset did not take effect.
                            Thread.sleep(1000 * 60);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }

                        // Default return - if still executing, recovery mode did not initiate.
                        Logger.logError("Enterprise Reset failed to initiate recovery mode");

                        result.putInt("ReturnCode", 1);
                        result.putString("Reason", "Enterprise Reset failed to initiate recovery mode");
                        result.putBoolean("Result", false);
                    }
                    else
                    {
                        Logger.logError("Device Policy Manager is null. Device will not be reset");
                        result.putInt("ReturnCode", 1);
                        result.putString("Reason", "Device Policy Manager is null. Device will not be reset");
                        result.putBoolean("Result", false);
                    }
                }
            }
        }

        return result;
    }
}
