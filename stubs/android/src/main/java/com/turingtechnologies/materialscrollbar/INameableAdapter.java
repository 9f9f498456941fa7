// Stand-in for MaterialScrollBar's INameableAdapter: an adapter that names each row by a letter for the indicator.
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {

    Character getCharacterForElement(int element);
}
