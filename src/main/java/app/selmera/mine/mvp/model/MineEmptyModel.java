/*
 * A model with no members of its own, for screens that need only BaseModel.
 */
package app.selmera.mine.mvp.model;

import app.selmera.comp.base.mvp.contract.base.MvpContracts;

public class MineEmptyModel extends MvpContracts.BaseModel {

}
