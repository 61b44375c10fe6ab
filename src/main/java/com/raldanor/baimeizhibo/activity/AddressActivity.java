/*
 * Lets the user pick a place and returns its name to the calling screen. Once fine-location
 * permission is granted, a Baidu LocationClient reports a fix every 5 seconds. Each fix updates
 * currentLocation and city and starts a reverse geocode, whose POI list fills the nearby list.
 * Each edit of the search field queries AddressSearchApi with that city and location, drops
 * results without a city, and shows the rest in a second list. Tapping an item in either list
 * stops the location client and finishes with result code 10001 and the name in the "address"
 * extra.
 */
package com.raldanor.baimeizhibo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.api.AddressSearchApi;
import com.raldanor.baimeizhibo.api.ListCallback;
import com.raldanor.baimeizhibo.base.BaseActivity;
import com.raldanor.baimeizhibo.base.BaseAutoAdapter;
import com.raldanor.baimeizhibo.bean.SearchAddressBean;
import com.raldanor.baimeizhibo.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity {

    /**
     * Replaced by each reverse-geocode result; poiSearchListener appends to it instead.
     */
    private List<PoiInfo> nearbyPois = new ArrayList<>();
    private List<SearchAddressBean> searchResults = new ArrayList<>();
    private BaseAutoAdapter<PoiInfo> nearbyAdapter;
    private BaseAutoAdapter<SearchAddressBean> searchAdapter;
    /**
     * Null until the first fix reaches AddressLocationListener; both adapters measure distances
     * from it.
     */
    private LatLng currentLocation;
    /**
     * Stays null if permission is denied, which is why onDestroy and the search-item click check
     * it.
     */
    public LocationClient locationClient = null;
    private AddressLocationListener locationListener = new AddressLocationListener();
    /**
     * City of the latest fix, passed to AddressSearchApi with each search.
     */
    public String city;
    @BindView(R.id.title_left_img)
    ImageView titleLeftImg;
    @BindView(R.id.title_left_text)
    TextView titleLeftText;
    @BindView(R.id.rec_nearby)
    RecyclerView recNearby;
    @BindView(R.id.ll_nearby)
    LinearLayout llNearby;
    @BindView(R.id.rec_search)
    RecyclerView recSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    private GeoCoder geoCoder;

    /**
     * The request code is 10001, the same number the item clicks pass to setResult.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddressActivity.class);
        activity.startActivityForResult(intent, 10001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        setupTitleBar("添加地点");
        setupStatusBar();
        setupViews();
        // Called last, after the adapters exist, because location callbacks notify them.
        requestLocationPermission();
    }

    private void setupViews() {
        titleLeftImg.setVisibility(View.GONE);
        titleLeftText.setText("取消");
        titleLeftText.setTextColor(getResources().getColor(R.color.white));
        titleLeftText.setVisibility(View.VISIBLE);
        // Finishing without setResult gives the caller RESULT_CANCELED.
        titleLeftText.setOnClickListener(e -> finish());
        recNearby.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        nearbyAdapter = new BaseAutoAdapter<PoiInfo>(this, R.layout.item_nearby_address, nearbyPois) {
            @SuppressLint("DefaultLocale")
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, PoiInfo poi, final int position) {
                // Distance in metres between the POI and the latest fix.
                double distance = DistanceUtil.getDistance(new LatLng(poi.location.latitude, poi.location.longitude), currentLocation);
                // Over 1000 m shows kilometres to two decimals (1534.7 → "1.53km"); otherwise the
                // int cast truncates metres (812.9 → "812m").
                if (distance > 1000) {
                    holder.setText(R.id.tv_distance, String.format("%.2f", distance / 1000) + "km");
                } else {
                    holder.setText(R.id.tv_distance, (int) distance + "m");
                }
                holder.setText(R.id.tv_address_name, poi.name);
                holder.itemView.setOnClickListener(e -> {
                    // Stops the 5-second updates before leaving. Nearby items only arrive after
                    // startLocating has created the client.
                    locationClient.stop();
                    Intent intent = new Intent();
                    // Only the place name is returned, not its coordinates.
                    intent.putExtra("address", poi.name);
                    AddressActivity.this.setResult(10001, intent);
                    AddressActivity.this.finish();
                });
            }
        };
        recNearby.setAdapter(nearbyAdapter);
        recSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchAdapter = new BaseAutoAdapter<SearchAddressBean>(this, R.layout.item_nearby_address, searchResults) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, SearchAddressBean
                    searchAddress, int position) {
                // Same metre and kilometre formatting as the nearby list.
                double distance = DistanceUtil.getDistance(new LatLng(searchAddress.getLocation().getLat(), searchAddress.getLocation().getLng()), currentLocation);
                if (distance > 1000) {
                    holder.setText(R.id.tv_distance, String.format("%.2f", distance / 1000) + "km");
                } else {
                    holder.setText(R.id.tv_distance, (int) distance + "m");
                }
                holder.setText(R.id.tv_address_name, searchAddress.getName());
                holder.itemView.setOnClickListener(e -> {
                    // Null when the location permission was denied.
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("address", searchAddress.getName());
                    AddressActivity.this.setResult(10001, intent);
                    AddressActivity.this.finish();
                });
            }
        };
        recSearch.setAdapter(searchAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is 0 when the edit inserted nothing, such as a deletion. The list hides,
                // but a search still runs on the remaining text, even when it is empty.
                if (count == 0) {
                    recSearch.setVisibility(View.GONE);
                }
                AddressSearchApi.getInstance(AddressActivity.this).searchAddress(s.toString(),
                        city, AddressActivity.this.currentLocation,
                        new ListCallback<SearchAddressBean>() {

                            @Override
                            public void onSuccess(List<SearchAddressBean> data) {
                                // Checks the raw result size, so the keyboard hides even if
                                // filtering later removes every entry.
                                if (data.size() > 0) {
                                    com.qmuiteam.qmui.util.QMUIKeyboardHelper.hideKeyboard(etSearch);
                                }
                                // 去掉没有城市的结果
                                for (int i = 0; i < data.size(); i++) {
                                    if (TextUtils.isEmpty(data.get(i).getCity())) {
                                        data.remove(i);
                                        i--;
                                    }
                                }
                                // Clears and refills the same list instance the adapter holds,
                                // rather than swapping in a new one.
                                searchResults.clear();
                                // Visibility follows the size after filtering.
                                recSearch.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
                                searchResults.addAll(data);
                                searchAdapter.notifyDataSetChanged();
                            }

                            // Failures are ignored, so the previous results stay on screen.
                            @Override
                            public void onError(String status) {
                            }
                        });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Runs only after permission is granted.
     */
    private void startLocating() {
        CloudManager.getInstance().init();
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // High accuracy with GPS on, a 5000 ms scan span for repeated fixes, and bd09ll
        // coordinates to match the LatLng values used elsewhere.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIgnoreKillProcess(false);
        // Asks for address and POI data with each fix.
        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Called for every fix, so the nearby list refreshes about every 5 seconds while the screen is
     * open.
     */
    public class AddressLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Toasts the address on every fix.
            ToastUtils.showObject(location.getAddress());
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            city = location.getCity();
            reverseGeocode();
        }

    }

    /**
     * Creates one GeoCoder on the first call and reuses it; each call requests POIs around
     * currentLocation.
     */
    private void reverseGeocode() {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // Each result replaces the list instead of adding to earlier ones.
                    nearbyPois.clear();
                    if (result != null) {
                        List<PoiInfo> poiInfos = result.getPoiList();
                        if (poiInfos != null) {
                            nearbyPois.addAll(poiInfos);
                        }
                        nearbyAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                }
            });
        }
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(currentLocation);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    /**
     * The Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    // On denial no client is created, and only the search box stays usable.
                    if (granted) {
                        startLocating();
                    } else {
                        Toast.makeText(this, "用户拒绝授权获取定位，无法推荐地点", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when permission was denied or the grant has not arrived yet.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * 周边地点检索结果回调
     **/
    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // On a null or failed result the list is left as it is; otherwise every POI is
            // appended without clearing.
            if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(getApplication(), "搜索不到你需要的信息！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                List<PoiInfo> infoList = poiResult.getAllPoi();
                nearbyPois.addAll(infoList);
                nearbyAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            // Detail results are only toasted; no list changes.
            if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.show("抱歉，未找到结果");
            } else {
                Toast.makeText(getApplication(), poiDetailResult.getName() + ": " + poiDetailResult.getAddress(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            // Indoor results are toasted as their raw string form.
            if (poiIndoorResult != null) {
                ToastUtils.showObject(poiIndoorResult.getmArrayPoiInfo().toString());
            }
        }
    };

}
