package com.ralrolor.hotline.db;

import com.ralrolor.hotline.beans.Channel;

import java.util.Comparator;

class ChannelComparator implements Comparator{
	final ChannelDao dao;
	ChannelComparator(ChannelDao dao) {
		this.dao = dao;
	}

    /**
     * If either channel is null, or neither has a message, the result is 0. If only ch1 has no
     * message, the result is -1. If only ch2 lacks one, the result is 1.
     */
    public int compareChannels(Channel ch1, Channel ch2) {
        if(ch1 != null && ch2 != null) {
            if(ch1.getLatestOrWelcomeMessage() != null){
                if(ch2.getLatestOrWelcomeMessage() != null) {
                    long created1 = ch1.getLatestOrWelcomeMessage().getCreatedMillis();
                    long created2 = ch2.getLatestOrWelcomeMessage().getCreatedMillis();
                    // A larger createdMillis gives -1, so the newer message sorts first.
                    return created1 > created2 ? -1 : created1 < created2 ? 1:0;
                }
                return 1;
            }else {
                 return ch2.getLatestOrWelcomeMessage() == null ? 0 : -1;
            }
        }
        return 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareChannels((Channel)lhs, (Channel)rhs);
    }
}
