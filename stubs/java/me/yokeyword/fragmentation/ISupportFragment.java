// Stand-in for the Fragmentation library's ISupportFragment (not served): the result codes and the
// result callback that SupportFragment delivers.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
