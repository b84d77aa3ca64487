package app.melteren;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;
import androidx.fragment.app.s_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments and titles are appended together in addFragment, so index i in both lists refers to
 * the same page.
 */
public class FragmentTitleAdapter extends s_2 {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentTitleAdapter(n_2 fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);

        titles.add(title);
    }

    /**
     * Page count equals the number of added fragments. The other two overrides index both lists by
     * the same position.
     */
    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public CharSequence e(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment p(int position) {
        return fragments.get(position);
    }
}
