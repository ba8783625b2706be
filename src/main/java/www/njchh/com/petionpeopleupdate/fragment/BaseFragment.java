/*
 * Lazy-loading fragment base. Whenever setUserVisibleHint reports the page as visible, isVisible
 * is updated and lazyLoad runs, so a subclass may load again each time the page is shown.
 */
package www.njchh.com.petionpeopleupdate.fragment;

import androidx.fragment.app.Fragment;

/**
 * 懒加载碎片：页面对用户可见时调用 lazyLoad()
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 碎片当前是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
