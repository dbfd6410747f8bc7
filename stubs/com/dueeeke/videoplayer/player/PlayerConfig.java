// Stand-in for the dueeeke video player: the player settings (none are set by the app).
package com.dueeeke.videoplayer.player;

public class PlayerConfig {

    private PlayerConfig() {
    }

    public static class Builder {
        public PlayerConfig build() {
            return new PlayerConfig();
        }
    }
}
