/*
 * Reads and changes the device APN table through the telephony carriers content provider and
 * reports each outcome as a Bundle. Lookups by id or name query CARRIERS_URI and close their
 * cursor, and getApnsByName turns each matching row into a JSON string. saveApnAsPreferred is the
 * write path: it deletes rows with the same name, inserts a row built from the non-empty
 * arguments, reads back the new _id, and optionally points PREFERRED_APN_URI at it. The private
 * helpers fill the keys ReturnCode, Reason, Result and Result_Long, and saveApnAsPreferred reads
 * Result and Result_Long from them to choose each next step.
 */
package com.lanrilor.oemlib.apn;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.StaleDataException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApnManager
{
    /**
     * All inserts, deletes and the name or id queries use this table.
     */
    public static final Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");
    /**
     * Updating the apn_id column here selects the preferred APN.
     */
    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Leaves null and empty values out of the row entirely. Returns the same instance so calls can
     * be chained.
     */
    private static ContentValues putIfNotEmpty(ContentValues contentValues, String key, String value)
    {
        if (!TextUtils.isEmpty(value)) {
            contentValues.put(key, value);
        }
        return contentValues;
    }

    /**
     * Checks existence first so that a missing id gets its own reason. Success requires exactly
     * one deleted row.
     */
    public static Bundle deleteApnById(Context context, long id)
    {
        Bundle result = new Bundle();

        if (apnIdExists(context, id))
        {
            ContentResolver contentResolver = context.getContentResolver();
            String[] whereValueArray = { String.valueOf(id) };
            // The id is passed as a bound selection argument.
            int deletedCount = contentResolver.delete(CARRIERS_URI, "`_id` = ?", whereValueArray);
            if (deletedCount == 1)
            {
                result = ResultBundles.populateResult(result, 0, "");
            }
            else
            {
                String reason = "Failed to delete the APN";
                result = ResultBundles.populateResult(result, 1, reason);
            }
        }
        else
        {
            String reason = "APN does not exists";
            result = ResultBundles.populateResult(result, 1, reason);
        }

        return result;
    }

    /**
     * Returns every row with the given name as a JSON string under Result_String. Columns with
     * null or empty values are left out of the JSON, and password is not among the copied columns.
     */
    public static Bundle getApnsByName(Context context, String apnName)
    {
        Cursor cursor = null;
        Bundle result = new Bundle();
        List<String> apnList = new ArrayList();
        // A separate query confirms the name exists before the rows are fetched.
        if (apnNameExists(context, apnName))
        {
            ContentResolver contentResolver = context.getContentResolver();
            String[] whereValueArray = { apnName };
            cursor = contentResolver.query(CARRIERS_URI, null, "`name` = ?", whereValueArray, null);
            if (cursor != null)
            {
                cursor.moveToFirst();
                do
                {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject = putCursorValue(jsonObject, "_id", cursor);
                    jsonObject = putCursorValue(jsonObject, "name", cursor);
                    jsonObject = putCursorValue(jsonObject, "apn", cursor);
                    jsonObject = putCursorValue(jsonObject, "type", cursor);
                    jsonObject = putCursorValue(jsonObject, "proxy", cursor);
                    jsonObject = putCursorValue(jsonObject, "port", cursor);
                    jsonObject = putCursorValue(jsonObject, "user", cursor);
                    jsonObject = putCursorValue(jsonObject, "server", cursor);
                    jsonObject = putCursorValue(jsonObject, "mmsc", cursor);
                    jsonObject = putCursorValue(jsonObject, "mmsproxy", cursor);
                    jsonObject = putCursorValue(jsonObject, "mmsport", cursor);
                    jsonObject = putCursorValue(jsonObject, "mcc", cursor);
                    jsonObject = putCursorValue(jsonObject, "mnc", cursor);
                    jsonObject = putCursorValue(jsonObject, "numeric", cursor);
                    jsonObject = putCursorValue(jsonObject, "authtype", cursor);
                    apnList.add(jsonObject.toString());
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        // cursor stays null both when no row matched and when the query returned null, so either
        // case gives code 1 with the same reason.
        if ((!apnList.isEmpty()) && (cursor != null))
        {
            result = ResultBundles.populateResult(result, 0, "");
            result.putStringArrayList("Result_String", (ArrayList)apnList);
        }
        else
        {
            String reason = "No Apn with given name exists";
            result = ResultBundles.populateResult(result, 1, reason);
        }
        return result;
    }

    /**
     * Builds the row from the non-empty arguments. When the provider returns a row Uri, it queries
     * that Uri to read the new _id into Result_Long. If no Uri comes back, Result_Long stays -1
     * while the call still counts as success.
     */
    private static Bundle insertApn(Context context, String apnName, String apnUrl, String type, String mcc, String mnc, String proxy, String proxyPort, String proxyUsername, String proxyPassword, String serverUrl, String mmsc, String mmsProxyUrl, String mmsProxyPort, String authType)
    {
        boolean success = false;
        String reason = "";
        int returnCode = 1;
        Long apnId = Long.valueOf(-1L);
        Bundle result = new Bundle();
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValue = new ContentValues();

        contentValue = putIfNotEmpty(contentValue, "name", apnName);
        contentValue = putIfNotEmpty(contentValue, "apn", apnUrl);
        contentValue = putIfNotEmpty(contentValue, "type", type);
        contentValue = putIfNotEmpty(contentValue, "proxy", proxy);
        contentValue = putIfNotEmpty(contentValue, "port", proxyPort);
        contentValue = putIfNotEmpty(contentValue, "user", proxyUsername);
        contentValue = putIfNotEmpty(contentValue, "password", proxyPassword);
        contentValue = putIfNotEmpty(contentValue, "server", serverUrl);
        contentValue = putIfNotEmpty(contentValue, "mmsc", mmsc);
        contentValue = putIfNotEmpty(contentValue, "mmsproxy", mmsProxyUrl);
        contentValue = putIfNotEmpty(contentValue, "mmsport", mmsProxyPort);
        contentValue = putIfNotEmpty(contentValue, "mcc", mcc);
        contentValue = putIfNotEmpty(contentValue, "mnc", mnc);
        // Combines mcc followed by mnc. For example, "310" and "260" give "310260". Without either
        // one there is no numeric.
        contentValue = putIfNotEmpty(contentValue, "numeric", mcc == null || mnc == null ? null : mcc + mnc);
        contentValue = putIfNotEmpty(contentValue, "authtype", authType);
        Cursor cursor = null;
        try
        {
            // The returned Uri addresses the new row and is queried directly.
            Uri saveUri = contentResolver.insert(CARRIERS_URI, contentValue);
            if (saveUri != null)
            {
                cursor = contentResolver.query(saveUri, null, null, null, null);
                int idColumnId = cursor.getColumnIndex("_id");
                cursor.moveToFirst();
                // cursor.moveToFirst is not checked, so an empty result surfaces as
                // CursorIndexOutOfBoundsException in the catch below.
                apnId = Long.valueOf(cursor.getLong(idColumnId));
            }

            success = true;
            returnCode = 0;
        }
        catch (SQLException e)
        {
            reason = "SQLException occurred while inserting new APN.";
            Logger.logErrorWithThrowable(reason, e);
        }
        catch (StaleDataException e)
        {
            reason = "StaleDataException occurred while inserting new APN.";
            Logger.logErrorWithThrowable(reason, e);
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            reason = "CursorIndexOutOfBoundsException occurred while inserting new APN.";
            Logger.logErrorWithThrowable(reason, e);
        }
        catch (Exception e)
        {
            reason = "Exception occurred while setting preferred APN.";
            Logger.logErrorWithThrowable(reason, e);
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Result_Long carries the new row id, which saveApnAsPreferred reads back.
        result.putInt("ReturnCode", returnCode);
        result.putString("Reason", reason);
        result.putBoolean("Result", success);
        result.putLong("Result_Long", apnId);

        return result;
    }

    /**
     * Replaces any APN of the same name with a new row, then makes it preferred if
     * apnAsPreferredApn is true. Returns the bundle of the last step that ran: the failed delete's
     * bundle if the delete failed, otherwise the insert result or the setPreferredApnById result.
     */
    public static Bundle saveApnAsPreferred(Context context, String apnName, String apnUrl, String type, String mcc, String mnc, String proxy, String proxyPort, String proxyUsername, String proxyPassword, String serverUrl, String mmsc, String mmsProxyUrl, String mmsProxyPort, String authType, boolean apnAsPreferredApn)
    {
        Bundle APNResult = new Bundle();
        boolean apnExists = apnNameExists(context, apnName);
        if (apnExists)
        {
            APNResult = deleteApnByName(context, apnName);
        }
        // Proceeds when there was nothing to delete or the delete reported success.
        if ((APNResult.getBoolean("Result")) || (!apnExists))
        {
            APNResult = insertApn(context, apnName, apnUrl, type, mcc, mnc, proxy, proxyPort, proxyUsername, proxyPassword, serverUrl, mmsc, mmsProxyUrl, mmsProxyPort, authType);
            Long apnId = Long.valueOf(APNResult.getLong("Result_Long"));
            // All three conditions must hold, so an insert that returned no Uri (id -1) is never
            // made preferred.
            if ((apnId.longValue() != -1L) && (APNResult.getBoolean("Result")) && (apnAsPreferredApn)) {
                APNResult = setPreferredApnById(context, apnId.longValue());
            }
        }
        return APNResult;
    }

    /**
     * Copies one column as text and drops null or empty values. A JSONException is logged, and the
     * object is returned without that key.
     */
    private static JSONObject putCursorValue(JSONObject params, String key, Cursor cursor)
    {
        String value = cursor.getString(cursor.getColumnIndex(key));
        if (!TextUtils.isEmpty(value)) {
            try
            {
                params.put(key, value);
            }
            catch (JSONException e)
            {
                Logger.logError("JSONException occurred while adding values for APN");
            }
        }
        return params;
    }

    /**
     * True only if the query returned a cursor with at least one row. Any exception is logged and
     * counts as absent.
     */
    private static boolean apnIdExists(Context context, long id)
    {
        boolean result = false;
        Cursor cursor = null;
        try
        {
            ContentResolver contentResolver = context.getContentResolver();
            String[] whereValueArray = { String.valueOf(id) };
            cursor = contentResolver.query(CARRIERS_URI, null, "`_id` = ?", whereValueArray, null);
            if ((cursor != null) && (cursor.moveToFirst()))
            {
                result = true;
            }
        }
        catch (Exception e)
        {
            Logger.logErrorWithThrowable("Exception occured while checking for APN", e);
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Exceptions are logged and reported as false, so a provider error looks the same to callers
     * as a missing name.
     */
    private static boolean apnNameExists(Context context, String apnName)
    {
        boolean result = false;
        Cursor cursor = null;
        try
        {
            ContentResolver contentResolver = context.getContentResolver();
            String[] whereValueArray = { apnName };

            cursor = contentResolver.query(CARRIERS_URI, null, "`name` = ?", whereValueArray, null);

            // a null cursor ends up in the catch block below
            if (cursor.moveToFirst()) {
                result = true;
            }
        }
        catch (Exception e)
        {
            Logger.logErrorWithThrowable("Exception occured while checking for APN", e);
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The outcome depends on the id check and on whether the update or query throws. The id is
     * returned unchanged as Result_Long.
     */
    private static Bundle setPreferredApnById(Context context, long id)
    {
        int returnCode = 1;
        boolean success = false;
        String reason = "";
        Bundle result = new Bundle();
        if (id == -1L)
        {
            returnCode = 1;
            success = false;
            reason = "Invalid APN id";
        }
        else
        {
            returnCode = 0;
            success = true;
        }
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        // apn_id holds the carriers row id to use as the preferred APN.
        contentValues.put("apn_id", Long.valueOf(id));
        Cursor cursor = null;
        try
        {
            contentResolver.update(PREFERRED_APN_URI, contentValues, null, null);
            cursor = contentResolver.query(PREFERRED_APN_URI, new String[] { "name", "apn" }, "_id=" + id, null, null);
        }
        catch (SQLException e)
        {
            reason = "SQLException occurred while setting preferred APN.";
            Logger.logErrorWithThrowable(reason, e);
            returnCode = 1;
            success = false;
        }
        catch (StaleDataException e)
        {
            reason = "StaleDataException occurred while setting preferred APN.";
            Logger.logErrorWithThrowable(reason, e);
            returnCode = 1;
            success = false;
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            reason = "CursorIndexOutOfBoundsException occurred while setting preferred APN.";
            Logger.logErrorWithThrowable(reason, e);
            returnCode = 1;
            success = false;
        }
        catch (Exception e)
        {
            reason = "Exception occurred while setting preferred APN.";
            Logger.logErrorWithThrowable(reason, e);
            returnCode = 1;
            success = false;
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
        result.putInt("ReturnCode", returnCode);
        result.putString("Reason", reason);
        result.putBoolean("Result", success);
        result.putLong("Result_Long", id);

        return result;
    }

    /**
     * Deletes every row with this name. Success means only that no exception was thrown, even when
     * no row matched.
     */
    private static Bundle deleteApnByName(Context context, String apnName)
    {
        boolean success = false;
        int returnCode = 1;
        String reason = "";
        Bundle ApnResult = new Bundle();
        try
        {
            String[] whereValueArray = new String[1];
            whereValueArray[0] = apnName;
            context.getContentResolver().delete(CARRIERS_URI, "`name` = ?", whereValueArray);
            success = true;
            returnCode = 0;
        }
        catch (SQLException e)
        {
            reason = "SQLException occurred while deleting APN.";
            Logger.logErrorWithThrowable(reason, e);

            success = false;
            returnCode = 1;
        }
        catch (Exception e)
        {
            reason = "Exception occurred while deleting APN.";
            Logger.logErrorWithThrowable(reason, e);
            success = false;
            returnCode = 1;
        }
        ApnResult.putInt("ReturnCode", returnCode);
        ApnResult.putString("Reason", reason);
        ApnResult.putBoolean("Result", success);
        // Always -1, because a delete produces no new id.
        ApnResult.putLong("Result_Long", -1L);
        return ApnResult;
    }
}
