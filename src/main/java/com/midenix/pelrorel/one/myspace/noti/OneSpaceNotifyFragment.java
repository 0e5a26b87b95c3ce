package com.midenix.pelrorel.one.myspace.noti;

import android.database.ContentObserver;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.fragment.BaseFragment;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.NotifyContract;
import com.midenix.pelrorel.model.bean.NotifyCommonObj;
import com.midenix.pelrorel.util.LogUtil;
import com.yy.analytics.UmsAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OneSpaceNotifyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private TextView tvLikeReaded;
    private TextView tvLikeUnRead;
    private TextView tvLookReaded;
    private TextView tvLookUnRead;
    private ImageView imgLikeUnRead;
    private ImageView imgLookUnRead;
    private OneNotifyAdapter notifyAdapter;
    private View header;
    private List<NotifyCommonObj> notifys;
    private int clickCount = 0;
    private long firsClick = 0;
    private boolean isLoadMoreHis = true;
    public static int pageSize = 50;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notify_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        updateNoteReadState();
    }

    private void updateNoteReadState() {
        // The list is loaded asynchronously and may not be there yet
        if (notifys == null) {
            return;
        }
        for (NotifyCommonObj bean : notifys) {
            if (bean.getIsRead() == 0) {
                bean.setIsRead(1);
                NotifyContract.update(MyApplication.getInstance().getApplicationContext(), bean);
            }
        }
    }

    private void initView() {
        View view = getView();
        if (null != view) {
            mRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.praise_noti_new_refreshlayout);
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.praise_noti_new_recyclerview);
            mRefresh.setOnRefreshListener(this);
            mRefresh.setColorSchemeColors(Color.GRAY);
            UIUtils.getContentResolver().registerContentObserver(NotifyContract.INSERT_NOTIFY, false, insertObserver);
            UIUtils.getContentResolver().registerContentObserver(NotifyContract.UPDATE_NOTIFY, false, updateObserver);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            notifyAdapter = new OneNotifyAdapter(getActivity());
            mRecyclerView.setAdapter(notifyAdapter);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            setHeaderView(mRecyclerView);
            //全部已读按钮
            tvSetReaded = (TextView) view.findViewById(R.id.tv_set_readed);
            tvSetReaded.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        for (NotifyCommonObj bean : notifys) {
                            bean.setIsRead(1);
                        }
                        notifyAdapter.notifyDataSetChanged();
                        NotifyContract.asycSetReadYesForAllNotifies(getActivity());
                        tvSetReaded.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public void initData() {
        checkAllReadState();
        initLikeReadStateUi();
        initLookReadStateUi();
        initNotifySysData();
    }

    long likeReadNo;
    long likeReadYes;
    long lookReadNo;
    long lookReadYes;
    Button btnHistory;

    private void checkAllReadState() {
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                Long total = NotifyContract.findCountByReadState(getActivity(),"0","");
                return total;
            }

            @Override
            protected void onPostExecute(Long total) {
                if(total>0){
                    tvSetReaded.setVisibility(View.VISIBLE);
                }else{
                    tvSetReaded.setVisibility(View.GONE);
                }
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    private void initNotifySysData() {
        new AsyncTask<Void, Void, List<NotifyCommonObj>>() {
            @Override
            protected List<NotifyCommonObj> doInBackground(Void... voids) {
                notifys = NotifyContract.findAllByGroupType(getActivity(), "0", pageSize);
                return notifys;
            }

            @Override
            protected void onPostExecute(List<NotifyCommonObj> list) {
                //过滤过期通知
                Iterator<NotifyCommonObj> iterator = notifys.iterator();
                while (iterator.hasNext()) {
                    NotifyCommonObj bean = iterator.next();
                    if (bean.getLifeTime() != null && !bean.getLifeTime().equals("0") && Long.parseLong(bean.getLifeTime()) - System.currentTimeMillis() <= 0) {
                        iterator.remove();
                        NotifyContract.deleteNotify(UmsAgent.mContext, bean);
                    }
                }
                notifyAdapter.setData(notifys);
                notifyAdapter.notifyDataSetChanged();
                setFooterView(mRecyclerView);
                mRecyclerView.smoothScrollToPosition(0);
                isLoadMoreHis = true;
            }

        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    private void initLikeReadStateUi() {
        new AsyncTask<Void, Void, List<Long>>() {

            @Override
            protected List<Long> doInBackground(Void... voids) {
                List<Long> likes = new ArrayList<>();
                likeReadYes = NotifyContract.findCountByReadState(getActivity(), "1", "1");
                likeReadNo = NotifyContract.findCountByReadState(getActivity(), "0", "1");
                likes.add(likeReadYes);
                likes.add(likeReadNo);
                return likes;
            }

            @Override
            protected void onPostExecute(List<Long> list) {
                if (likeReadNo > 0) {
                    tvLikeReaded.setText("" + likeReadYes);
                    tvLikeUnRead.setVisibility(View.VISIBLE);
                    tvLikeUnRead.setText("+" + likeReadNo);
                    imgLikeUnRead.setVisibility(View.VISIBLE);
                } else {
                    setAllReaded("1");
                }
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());


    }
    private void initTest() {
        NotifyContract.findAttendCountByReadStateNew(getActivity());
    }

    private void initLookReadStateUiNew() {
        lookReadYes = NotifyContract.findIntimacyCountByReadState(getActivity(), "1");
        lookReadNo = NotifyContract.findIntimacyCountByReadState(getActivity(), "0");
        if (lookReadNo > 0) {
            tvLookReaded.setText("" + lookReadYes);
            tvLookUnRead.setVisibility(View.VISIBLE);
            tvLookUnRead.setText("+" + lookReadNo);
            imgLookUnRead.setVisibility(View.VISIBLE);
        } else {
            setAllReaded("2");
        }
    }

    private void initLookReadStateUi() {
        lookReadYes = NotifyContract.findCountByReadState(getActivity(), "1", "2");
        lookReadNo = NotifyContract.findCountByReadState(getActivity(), "0", "2");
        if (lookReadNo > 0) {
            tvLookReaded.setText("" + lookReadYes);
            tvLookUnRead.setVisibility(View.VISIBLE);
            tvLookUnRead.setText("+" + lookReadNo);
            imgLookUnRead.setVisibility(View.VISIBLE);
        } else {
            setAllReaded("2");
        }
    }

    private void setAllReaded(String likeOrLook) {
        if (likeOrLook.equals("1")) {
            tvLikeUnRead.setVisibility(View.GONE);
            tvLikeReaded.setText("" + (likeReadYes + likeReadNo));
            imgLikeUnRead.setVisibility(View.GONE);
        } else {
            tvLookUnRead.setVisibility(View.GONE);
            tvLookReaded.setText("" + (lookReadYes + lookReadNo));
            imgLookUnRead.setVisibility(View.GONE);
        }

    }

    private TextView tvSetReaded;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onRefresh() {
        initData();
        //进度指示器消失
        stopRefresh();
        isLoadMoreHis = true;
    }

    public void startRefresh() {
        if (null != mRefresh) {
            if (!mRefresh.isRefreshing()) {
                mRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefresh.setRefreshing(true);
                    }
                });
            }
        }
    }

    public void stopRefresh() {
        if (null != mRefresh) {
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
        }
    }


    public void loadMoreHistory() {
        List<NotifyCommonObj> hisData = NotifyContract.findMoreHistory(getActivity(), OneNotifyAdapter.lastRecordTime, "0", " " + pageSize + "," + 1000);
        notifyAdapter.addData(hisData);
    }

    private void setHeaderView(RecyclerView view) {
        header = LayoutInflater.from(getActivity()).inflate(R.layout.notify_item_header, view, false);
        //header内容
        tvLikeReaded = (TextView) header.findViewById(R.id.tv_like_readed);
        tvLikeUnRead = (TextView) header.findViewById(R.id.tv_like_unread);
        tvLookReaded = (TextView) header.findViewById(R.id.tv_look_readed);
        tvLookUnRead = (TextView) header.findViewById(R.id.tv_look_unread);
        imgLikeUnRead = (ImageView) header.findViewById(R.id.img_like_unread);
        imgLookUnRead = (ImageView) header.findViewById(R.id.img_look_unread);

        header.findViewById(R.id.rl_like_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        header.findViewById(R.id.rl_look_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        notifyAdapter.setHeaderView(header);
    }

    View footer = null;

    private void setFooterView(RecyclerView view) {
        if (footer == null) {
            footer = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.notify_item_footer, view, false);
        }
        btnHistory = (Button) footer.findViewById(R.id.btn_history);
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isLoadMoreHis) {
                        loadMoreHistory();
                        mRecyclerView.smoothScrollToPosition(8);
                        isLoadMoreHis = false;
                        btnHistory.setText(R.string.shouq);
                    } else {
                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnHistory.setText(R.string.dianjc);
        notifyAdapter.setFooterView(footer);
    }



    private ContentObserver insertObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            LogUtil.e("Notify_onchange", "=================");
            initData();
        }
    };
    private ContentObserver updateObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            LogUtil.e("Notify_update", "=================");
            initLookReadStateUi();
            initLikeReadStateUi();
        }
    };
}
