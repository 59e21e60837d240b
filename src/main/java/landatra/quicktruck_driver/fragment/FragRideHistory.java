/*
 * Hosts the ride history as two swipeable tabs. onCreateView binds the pager and tab strip, and
 * setAdapter attaches a SimpleFragmentPagerAdapter and links the TabLayout to it, so the tabs take
 * their titles from getPageTitle and follow page swipes. Page 0 is a FragRideList of type "open"
 * under the upcoming title, and page 1 one of type "closed" under the completed title.
 */
package landatra.quicktruck_driver.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import landatra.quicktruck_driver.BaseFragment;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.HomeActivity;

public class FragRideHistory extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.frag_rides, container, false);

        // The cast is unchecked: this fragment must be hosted by HomeActivity.
        v.findViewById(R.id.imgAppMenu).setOnClickListener(v_ -> {
            ((HomeActivity)activity).onClickMenu();
        });

        viewPager = v.findViewById(R.id.viewPager);
        tabLayout = v.findViewById(R.id.tabLayout);

        setAdapter();
        return v;
    }

    private void setAdapter() {
        // The child fragment manager makes the two list pages children of this fragment.
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Passing true lets the tabs rebuild when the adapter reports a data change.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
        private Context mContext;

        public SimpleFragmentPagerAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 are asked for, since getCount returns 2; the null branch is
            // not reached.
            if (position == 0) {
                return FragRideList.newInstance("open");
            } else if (position == 1) {
                return FragRideList.newInstance("closed");
            } else {
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.upcoming);
                case 1:
                    return getString(R.string.completed);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases in getItem and getPageTitle.
            return 2;
        }
    }

}
