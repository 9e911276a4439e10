/*
 * Declares the callback that a home grid invokes when one of its Home items is tapped.
 */
package brivefen.com.mathpuzzles.listeners

import brivefen.com.mathpuzzles.database.Home

interface HomeGridClickListner {

  fun  onItemClick(item : Home)
}
