// Stand-in for the NIM audio/video engine: a view that shows a video stream.
package com.netease.nrtc.video.render;

public interface IVideoRender {
}
