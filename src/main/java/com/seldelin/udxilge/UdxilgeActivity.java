package com.seldelin.udxilge;

import com.seldelin.medelel.TelisMedeeActivity;

/**
 * Gala screen: the same channel host as TelisMedeeActivity, opened without "chanelId" so the
 * fragment's default channel 20 shows.
 */
public class UdxilgeActivity extends TelisMedeeActivity {
}
