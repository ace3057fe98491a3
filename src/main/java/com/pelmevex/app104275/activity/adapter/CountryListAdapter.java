/*
 * Flattens grouped country data into one ListView with a search bar row on top, letter header rows
 * and country rows, and maps index letters to list positions for a side index bar.
 * setCountryGroups copies the groups, rebuildItems turns them into flatItems plus a
 * letter-to-position map, and only then notifies the list. List position 0 is always the search
 * bar, so list position p shows flatItems[p - 1], and the stored letter positions already count
 * that extra row. Taps on the search bar and on country rows go to the two listeners set from
 * outside.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.login.AllCountryEntity;
import com.pelmevex.app104275.entity.login.CountryDetailEntity;
import com.pelmevex.app104275.entity.login.SelectCountryEntity;
import com.pelmevex.app104275.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * The grouped source data; each group carries a letter and its list of countries.
     */
    private List<SelectCountryEntity.CountryDataEntity>
          countryGroups = new ArrayList<>();
    /**
     * Mixed entries: a header entry has only its letter set, a country entry has only its country
     * set, and getView tells them apart by whether the letter is empty.
     */
    private List<AllCountryEntity> flatItems = new ArrayList<>();
    /**
     * Letter to ListView position, counting the search bar row at 0.
     */
    private Map<String, Integer> letterPositions = new HashMap<>();
    /**
     * Fixed index labels; the last slot can be overwritten by rebuildItems, so this array is
     * changed in place.
     */
    private String[] sectionLetters = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
          "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "~"};
    /**
     * The letters that actually have a group, in data order, with "↑" first; getPositionForSection
     * uses it to skip letters that have no group.
     */
    private List<String> indexLetters = new ArrayList<>();
    private LayoutInflater inflater;
    SearchBarClickListener searchBarListener;
    CountrySelectListener countrySelectListener;
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public Object[] getSections() {
        return getSectionLetters();
    }

    public CountryListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Example: groups A with two countries and B with one give flatItems [A, c1, c2, B, c3] and
     * positions ↑→0, A→1, B→4, matching getView's offset of one for the search row.
     */
    private void rebuildItems() {
        indexLetters.clear();
        indexLetters.clear();
        letterPositions.clear();
        flatItems.clear();
        indexLetters.add(sectionLetters[0]);
        letterPositions.put(sectionLetters[0], 0);
        List<String> fixedLetters = Arrays.asList(sectionLetters);
        int currentIndex = 0;
        for (int i = 0; i < countryGroups.size(); i++) {
            String currentLetter = countryGroups.get(i).getLetter();
            // If the last group's letter is not among the fixed labels, it replaces the last label
            // so the index bar can reach that group.
            if (i == countryGroups.size() - 1 && !fixedLetters.contains(
                  currentLetter)) {
                sectionLetters[sectionLetters.length - 1] = currentLetter;
            }

            AllCountryEntity letterItem = new AllCountryEntity();
            letterItem.setLetter(currentLetter);
            flatItems.add(letterItem);

            // currentIndex counts list positions including the search row, so the header's
            // position is taken after incrementing.
            currentIndex++;
            letterPositions.put(currentLetter, currentIndex);

            indexLetters.add(currentLetter);

            for (int j = 0; j < countryGroups.get(i).getList().size(); j++) {
                AllCountryEntity countryItem = new AllCountryEntity();
                countryItem.setCountryEntity(countryGroups.get(i).getList().get(j));
                flatItems.add(countryItem);
                currentIndex++;
            }
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        // 计算列表项数量（包含分组和其中的国家项）
        if (countryGroups != null && countryGroups.size() >= 0) {
            count += flatItems.size();
        }
        // The extra one is the search bar row at position 0.
        count += 1;
        // 返回总条目数
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // A fresh view is inflated for each call; the row kind decides which layout is used.
        if (position == 0) {
            view = inflater.inflate(R.layout.item_country_top, parent, false);
            LinearLayout llSearchBar = view.findViewById(R.id.rl_searchbar);
            llSearchBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchBarListener != null) {
                        searchBarListener.OnClick();
                    }
                }
            });
        } else {
            // Offset by one because position 0 is the search bar.
            AllCountryEntity allCountryEntity = flatItems.get(position - 1);
            if (!StringUtils.isEmpty(allCountryEntity.getLetter())) {
                view = inflater.inflate(R.layout.item_country_letter, parent, false);
                TextView tvLetter = view.findViewById(R.id.tv_letter);
                tvLetter.setText("" + allCountryEntity.getLetter());

            } else {
                view = inflater.inflate(R.layout.item_country_detail, parent, false);
                TextView tvCountryName = view.findViewById(R.id.tv_country_name);
                TextView tvCountryCode = view.findViewById(R.id.tv_country_code);
                tvCountryName.setText(allCountryEntity.getCountryEntity().getCountry());
                tvCountryCode.setText(allCountryEntity.getCountryEntity().getMobile_prefix());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the tapped country's detail entity; the select listener must be
                        // set before any country row is tapped.
                        countrySelectListener.onCountrySelected(allCountryEntity.getCountryEntity());
                    }
                });
            }
        }
        // 返回最终视图
        return view;
    }

    public String[] getSectionLetters() {
        return sectionLetters;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = section; i >= 0; i--) {
            if (indexLetters.contains(sectionLetters[i])) {
                return letterPositions.get(sectionLetters[i]);
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Copies the new groups, rebuilds the flat list and map, then notifies, so getCount and
     * getView see the new entries together.
     */
    public void setCountryGroups(List<SelectCountryEntity.CountryDataEntity> countryGroups) {
        if (this.countryGroups != null) {
            this.countryGroups.clear();
        }
        this.countryGroups.addAll(countryGroups);
        rebuildItems();
        notifyDataSetChanged();
    }

    public void setSearchBarListener(SearchBarClickListener listener) {
        searchBarListener = listener;
    }

    public void setCountrySelectListener(CountrySelectListener listener) {
        countrySelectListener = listener;
    }

    public interface CountrySelectListener {
        void onCountrySelected(CountryDetailEntity country);
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<AllCountryEntity> getFlatItems() {
        return flatItems;
    }

    public interface SearchBarClickListener {
        void OnClick();
     }
}
