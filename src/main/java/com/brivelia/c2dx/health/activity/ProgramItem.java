/*
 * Plain data for one program-list row. The activity reference is stored but not read here.
 */
package com.brivelia.c2dx.health.activity;

class ProgramItem {

    final ChannelActivity activity;
    
    ProgramItem(ChannelActivity activity) {
        this.activity = activity ;
    }
    
    public String title;
    public String desc;
    public String channelName;
    public String uuid;
}
