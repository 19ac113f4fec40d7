// Stand-in for the sticky-headers library's layout manager, which no registry here serves: a
// vertical LinearLayoutManager that pins no header; the rows' provider is taken and not used.
package com.yuyang.stickyheaders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class StickyLinearLayoutManager extends LinearLayoutManager {

    public StickyLinearLayoutManager(Context context, AdapterDataProvider adapterDataProvider) {
        super(context);
    }
}
