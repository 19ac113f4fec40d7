/*
 * Callback for a tap on a list row, given the row's adapter position.
 */
package dns.changer.dns.server.faster.internet.OnClickInterface;

import android.view.View;

public interface OnItemClickListener {
    void OnClick(View view, int position);
}
