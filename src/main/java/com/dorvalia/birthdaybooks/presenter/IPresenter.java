package com.dorvalia.birthdaybooks.presenter;

/**
 * 页面的 Presenter；目前各页面都直接读写数据，返回 null
 */
public interface IPresenter {
}
