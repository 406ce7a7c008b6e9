/*
 * Runnable that reopens a VideoView's video using the size, address, aspect ratio, headers and
 * decoder flag stored on that view.
 */
package com.brivelia.player.Media;

class ReopenTask implements Runnable {

    final VideoView vv;

    ReopenTask(VideoView vv) {
        this.vv = vv;
    }

    @Override
    public void run() {
        vv.openVideo(vv.width, vv.height, vv.uri, vv.aspectRatio, vv.headers, vv.useHardware);
    }
}
