/*
 * Declares an interface with no members, requiring nothing of implementers.
 */
package tormelor.idwaiter.view.cards_page.view

interface ISetupCardView
