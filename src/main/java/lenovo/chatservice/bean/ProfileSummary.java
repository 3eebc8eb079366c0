/*
 * Contract for an item with an avatar, name, description and identifier that handles its own click
 * using a Context.
 */
package lenovo.chatservice.bean;

import android.content.Context;

public interface ProfileSummary {


    int getAvatarRes();

    String getAvatarUrl();

    String getName();

    String getDescription();

    String getIdentify();

    void onClick(Context context);


}
