/*
 * One method, fireRequest, with the same signature BaseFragment already provides.
 */
package app.core;

import com.foxykeep.datadroid.requestmanager.Request;

/**
 * A screen that fires the favorite requests of its list and receives their answers.
 */
public interface FavoriteListener {

    void fireRequest(Request request);
}
