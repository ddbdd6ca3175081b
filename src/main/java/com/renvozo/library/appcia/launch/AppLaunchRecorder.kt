package com.renvozo.library.appcia.launch

/**
 * The launch-time recorder that AppCIA.getLauncherRecorder() hands out (AppLaunchRecorderImpl).
 */
interface AppLaunchRecorder
