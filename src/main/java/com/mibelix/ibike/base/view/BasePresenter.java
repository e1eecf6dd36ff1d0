package com.mibelix.ibike.base.view;

/**
 * Presenter of a contract: M is the model it works with, V the screen it reports to. The base
 * activity or fragment attaches itself when it is created and detaches when it is destroyed, so
 * mIView and mIModel are null before attach and after detach; callbacks that arrive late check
 * them.
 */
public abstract class BasePresenter<M extends IBaseModel, V> {

    protected M mIModel;

    protected V mIView;

    /**
     * The model this presenter works with; called once on each attach.
     */
    public abstract M getModel();

    /**
     * Binds the screen and takes a model from getModel().
     */
    public void attachMV(V view) {
        this.mIView = view;
        this.mIModel = getModel();
    }

    /**
     * Drops the screen and the model, so nothing is delivered to a destroyed screen.
     */
    public void detachMV() {
        this.mIView = null;
        this.mIModel = null;
    }

    /**
     * The presenters' start hook (each presenter overrides it); nothing calls it here.
     */
    public void onStart() {
    }
}
