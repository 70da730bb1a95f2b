// Stand-in for MVICore (com.badoo.mvicore), which no registry here serves: the members that the app calls.
package com.badoo.mvicore.element

import io.reactivex.Observable

typealias Bootstrapper<Action> = () -> Observable<Action>

typealias Actor<State, Action, Effect> = (State, Action) -> Observable<out Effect>

typealias Reducer<State, Effect> = (State, Effect) -> State

typealias NewsPublisher<Action, Effect, State, News> = (Action, Effect, State) -> News?
