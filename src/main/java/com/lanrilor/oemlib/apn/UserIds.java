package com.lanrilor.oemlib.apn;

/**
 * Target uids that key store entries are installed for.
 */
@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection"})
interface UserIds {
    int INTENDED_TARGET_CURRENT =  -1;
    int INTENDED_TARGET_WIFI =  1010;
    int INTENDED_TARGET_ENT = 1016;
    // INTENDED_TARGET_CURRENT must stay first, because pre JB MR2 loops stop after one entry.
    int[] userIds = {INTENDED_TARGET_CURRENT, INTENDED_TARGET_WIFI, INTENDED_TARGET_ENT};
}
