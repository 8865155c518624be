/*
 * Holds a user-list response: each list carries items that name a video by aboutId and title.
 */
package com.valvalio.fxnow.service.model;

import com.valvalio.fxnow.data.annotations.Ignore;

import java.util.List;

@SuppressWarnings("unused")
public class UserListResponse {

    @Ignore
    public List<UserList> entries;

    @Ignore
    public String description;

    public class UserList {
        public List<VideoState> items;
    }

    public class VideoState {
        public String aboutId;
        public String title;
    }
}
