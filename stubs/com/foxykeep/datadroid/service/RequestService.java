// Stand-in for DataDroid's RequestService: here a plain class that maps request types to
// operations; RequestManager runs them (the real library is not available here).
package com.foxykeep.datadroid.service;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;

public abstract class RequestService {

    public interface Operation {
        Bundle execute(Context context, Request request);
    }

    public abstract Operation getOperationForType(int requestType);
}
