// Stand-in for the sticky-headers library's interface of the same name, which no registry here
// serves: only the member that this app calls.
package com.yuyang.stickyheaders;

import java.util.List;

/**
 * An adapter that hands its rows to the layout manager.
 */
public interface AdapterDataProvider {
    List<?> getAdapterData();
}
