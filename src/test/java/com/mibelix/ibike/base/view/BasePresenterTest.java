/*
 * Checks that the presenter base keeps the given view and the model from getModel on attachMV, and
 * clears both on detachMV.
 */
package com.mibelix.ibike.base.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class BasePresenterTest {

    static class Model extends BaseModel {
    }

    /**
     * Returns one fixed model so that identity with mIModel can be checked.
     */
    static class Presenter extends BasePresenter<Model, Object> {
        final Model model = new Model();

        @Override
        public Model getModel() {
            return model;
        }
    }

    @Test
    public void attachBindsViewAndModelAndDetachDropsThem() {
        Presenter presenter = new Presenter();
        Object view = new Object();
        presenter.attachMV(view);
        assertSame(view, presenter.mIView);
        assertSame(presenter.model, presenter.mIModel);

        presenter.detachMV();
        assertNull(presenter.mIView);
        assertNull(presenter.mIModel);
    }
}
