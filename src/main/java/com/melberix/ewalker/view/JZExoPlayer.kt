package com.melberix.ewalker.view

import cn.jzvd.JZMediaSystem

/**
 * Media engine App hands to Jzvd.setMediaInterface. ExoPlayer is not on the class path, so the
 * engine plays through android.media.MediaPlayer, using the library's own MediaPlayer engine
 * (prepare/start/pause/seek/release, surface and volume, and the player callbacks).
 */
class JZExoPlayer : JZMediaSystem()
