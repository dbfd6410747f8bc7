// Stand-in for the dueeeke video player: the manager of the playing video views (only declared by the app).
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
}
