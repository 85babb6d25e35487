// Stand-in for Distant Horizons' DhApiBlockStateWrapperCreatedEvent.
package com.seibel.distanthorizons.api.methods.events.abstractEvents;

import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiEventParam;

public abstract class DhApiBlockStateWrapperCreatedEvent {
    public abstract void blockStateWrapperCreated(DhApiEventParam<EventParam> event);

    public static class EventParam {
        private boolean allowApiColorOverride;

        public void setAllowApiColorOverride(boolean allow) { allowApiColorOverride = allow; }

        public boolean getAllowApiColorOverride() { return allowApiColorOverride; }
    }
}
