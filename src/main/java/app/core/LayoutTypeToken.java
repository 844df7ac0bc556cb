package app.core;

import com.google.gson.reflect.TypeToken;
import com.nineyi.data.model.LayoutTemplateDataShort;

import java.util.ArrayList;

/**
 * This class defines the type of the home layout list, one entry a block, used in Gson
 * deserialization.
 */
public final class LayoutTypeToken extends TypeToken<ArrayList<LayoutTemplateDataShort>> {

}
