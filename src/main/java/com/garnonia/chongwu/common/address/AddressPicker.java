/*
 * Builds a province, city and area tree from the raw XML resource R.raw.address and shows one
 * level of it at a time in a ListView. The constructor reads the whole resource into a string and
 * parses it into provinces, so every show call sees a finished tree. showProvinces, showCities and
 * showCounties all go through loadList, which picks a list from that tree by level and index, sets
 * the matching adapter on the given ListView, and records the list in cities or counties. All
 * three adapters inflate the same row layout and share the ItemViewHolder tag scheme.
 */
package com.garnonia.chongwu.common.address;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.address.model.CityModel;
import com.garnonia.chongwu.common.address.model.CountyModel;
import com.garnonia.chongwu.common.address.model.ProvinceModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AddressPicker {
    /**
     * Created once from the constructor's context and used by all three adapters to inflate rows.
     */
    private final LayoutInflater inflater;

    /**
     * Level codes 1, 2 and 3 that the show methods pass to loadList to choose which list to bind.
     */
    private final int levelProvince = 1;
    private final int levelCity = 2;
    private final int levelArea = 3;
    private Context context;
    /**
     * Root of the parsed tree, set by parseXml; the city and county lookups index into it by
     * position.
     */
    private List<ProvinceModel> provinces;
    private List<CityModel> cities;
    private List<CountyModel> counties;
    private String addressXml;

    public AddressPicker(Context c) {
        this.context = c;
        this.inflater = LayoutInflater.from(c);

        // Reading and parsing run before the constructor returns. A parse error is only printed,
        // so provinces keeps whatever was built up to that point, or stays null if no root tag was
        // reached.
        addressXml = readAddressXml().toString();
        try {
            parseXml(addressXml);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    public StringBuffer readAddressXml() {
        InputStream is = context.getResources().openRawResource(R.raw.address);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line = "";
        StringBuffer sb = new StringBuffer();
        try {
            // readLine strips line terminators, so the lines are joined with no separator. Between
            // tags this does not change the XML, but text split across two lines would run
            // together.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The readers are closed outermost first. A failed read still reaches these closes because
        // the first try block catches the IOException.
        try {
            br.close();
            isr.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb;
    }

    public void parseXml(String xmlStr) throws XmlPullParserException {
        try {
            // The text was decoded with the platform default charset by InputStreamReader and is
            // re-encoded here as UTF-8 to match the encoding given to setInput.
            InputStream inputStream = new ByteArrayInputStream(
                    xmlStr.getBytes("UTF-8"));
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            parser.setInput(inputStream, "utf-8");
            int eventTpye = parser.getEventType();
            ProvinceModel provinceModel = null;
            CityModel cityModel = null;
            CountyModel countyModel = null;
            List<CountyModel> tempCounties = null;
            List<CityModel> tempCities = null;
            while (eventTpye != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (eventTpye) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        // The root tag creates the provinces list, so province elements must sit
                        // inside a root element before their end tags can be added.
                        if ("root".equals(nodeName)) {
                            provinces = new ArrayList<ProvinceModel>();
                        } else if ("province".equals(nodeName)) {
                            // getAttributeValue(0) takes the first attribute of the element as the
                            // name, whatever that attribute is called. The same holds for city and
                            // area.
                            String province = parser.getAttributeValue(0);
                            provinceModel = new ProvinceModel();
                            provinceModel.setName(province);
                            // Each province starts a fresh city list, and each city starts a fresh
                            // county list. This keeps children from leaking into the next sibling.
                            tempCities = new ArrayList<CityModel>();
                        } else if ("city".equals(nodeName)) {
                            String city = parser.getAttributeValue(0);
                            cityModel = new CityModel();
                            cityModel.setName(city);
                            tempCounties = new ArrayList<CountyModel>();
                        } else if ("area".equals(nodeName)) {
                            String area = parser.getAttributeValue(0);
                            countyModel = new CountyModel();
                            countyModel.setName(area);
                        }
                        break;
                    // Children are attached when their element closes. An area is added to the
                    // current city's counties, a closed city takes those counties and joins the
                    // province's cities, and a closed province joins provinces. So a province with
                    // two cities of three areas each ends up holding 2 cities with 3 counties
                    // each.
                    case XmlPullParser.END_TAG:
                        if ("root".equals(nodeName)) {
                        } else if ("province".equals(nodeName)) {
                            provinceModel.setCities(tempCities);
                            provinces.add(provinceModel);
                        } else if ("city".equals(nodeName)) {
                            cityModel.setCounties(tempCounties);
                            tempCities.add(cityModel);
                        } else if ("area".equals(nodeName)) {
                            tempCounties.add(countyModel);
                        }
                        break;
                }
                // Getting the next event here also covers the START_DOCUMENT and text events that
                // the switch ignores.
                eventTpye = parser.next();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows every parsed province and returns the same list instance that is held in provinces.
     */
    public List<ProvinceModel> showProvinces(ListView contacts) {
        provinces = (List<ProvinceModel>) loadList(levelProvince, contacts, 0, 0);
        return provinces;
    }

    /**
     * checkedNumber is the province's position in provinces. For example, 2 binds the cities of
     * the third province.
     */
    public List<CityModel> showCities(ListView contacts, int checkedNumber) {
        cities = loadList(levelCity, contacts, checkedNumber, 0);
        return cities;
    }

    /**
     * checkedNumberOfCity picks the province and checkedNumberOfCounty picks the city inside it.
     * For example, (2, 0) shows the counties of the first city of the third province.
     */
    public List<CountyModel> showCounties(ListView contacts, int checkedNumberOfCity, int checkedNumberOfCounty) {
        counties = loadList(levelArea, contacts, checkedNumberOfCity, checkedNumberOfCounty);
        return counties;
    }

    // type: 1 = provinces, 2 = cities of a province, 3 = counties of a city
    public List loadList(int type, ListView contacts, int checkedNumberCity, int checkedNumberArea) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle("\u5217\u8868\u9009\u62e9\u6846");
        // A type other than levelProvince, levelCity or levelArea leaves the ListView unchanged
        // and returns null. An index outside the lists throws IndexOutOfBoundsException from
        // List.get.
        if (type == levelProvince) {
            contacts.setAdapter(new ProvinceAdapter(provinces));
            return provinces;
        } else if (type == levelCity) {
            cities = provinces.get(checkedNumberCity).getCities();
            contacts.setAdapter(new CityAdapter(cities));
            return cities;
        } else if (type == levelArea) {
            // checkedNumberCity is used as the province index and checkedNumberArea as the city
            // index within that province.
            counties = provinces.get(checkedNumberCity).getCities().get(checkedNumberArea).getCounties();
            contacts.setAdapter(new CountyAdapter(provinces.get(checkedNumberCity).getCities().get(checkedNumberArea).getCounties()));
            return counties;
        }
        return null;
    }

    /**
     * Rows of province names, each showing the arrow image.
     */
    class ProvinceAdapter extends BaseAdapter {

        /**
         * Holds the list handed to the constructor, so a later change to the outer provinces field
         * does not change what this adapter shows.
         */
        public List<ProvinceModel> provinces;

        public ProvinceAdapter(List<ProvinceModel> provinces) {
            this.provinces = provinces;
        }

        @Override
        public int getCount() {
            return provinces.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A new row is inflated only when the ListView has no view to recycle. Its two child
            // views are found once and kept in the tag, so later calls skip findViewById.
            if (convertView == null) {
                holder = new ItemViewHolder();
                // With a null parent, the layout_ attributes on the row layout's root are not
                // applied by the inflater.
                convertView = inflater.inflate(R.layout.item_edit_location, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.arrow = (ImageView) convertView.findViewById(R.id.ivGo);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // Only province rows set the arrow to visible. City and county rows leave it as the
            // layout inflates it.
            holder.arrow.setVisibility(View.VISIBLE);
            holder.textView.setText(provinces.get(position).getName());
            return convertView;
        }

    }

    /**
     * Rows of city names from one province, bound by showCities.
     */
    class CityAdapter extends BaseAdapter {
        public List<CityModel> cities;

        public CityAdapter(List<CityModel> cities) {
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.item_edit_location, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.arrow = (ImageView) convertView.findViewById(R.id.ivGo);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.textView.setText(cities.get(position).getName());
            return convertView;
        }

    }

    /**
     * Rows of county names from one city, bound by showCounties.
     */
    class CountyAdapter extends BaseAdapter {
        public List<CountyModel> counties;

        public CountyAdapter(List<CountyModel> counties) {
            this.counties = counties;
        }

        @Override
        public int getCount() {
            return counties.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.item_edit_location, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.arrow = (ImageView) convertView.findViewById(R.id.ivGo);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.textView.setText(counties.get(position).getName());
            return convertView;
        }

    }

    /**
     * Kept as the row view's tag by all three adapters, holding the row's name text and its arrow
     * image.
     */
    class ItemViewHolder {

        TextView textView;
        ImageView arrow;

    }

}
