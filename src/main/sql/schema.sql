-- The PostgreSQL schema of the program, with one enabled administrator: name admin, password admin
-- (stored as Digester's MD5 hash of it). Hibernate's native ids take their values from hibernate_sequence.
CREATE SEQUENCE hibernate_sequence;

CREATE TABLE users (
    id integer PRIMARY KEY,
    name varchar(255) NOT NULL UNIQUE,
    password varchar(32) NOT NULL,
    email varchar(255) NOT NULL,
    enabled boolean NOT NULL,
    administrator boolean NOT NULL,
    guest boolean NOT NULL
);

CREATE TABLE project (
    id integer PRIMARY KEY,
    name varchar(255) NOT NULL UNIQUE,
    enabled boolean NOT NULL
);

CREATE TABLE role (
    id integer PRIMARY KEY,
    user_id integer NOT NULL REFERENCES users,
    project_id integer NOT NULL REFERENCES project,
    manager boolean NOT NULL,
    developer boolean NOT NULL,
    reporter boolean NOT NULL,
    UNIQUE (user_id, project_id)
);

CREATE TABLE issue (
    id integer PRIMARY KEY,
    project_id integer NOT NULL REFERENCES project,
    reporter_id integer NOT NULL REFERENCES users,
    developer_id integer REFERENCES users,
    name varchar(255) NOT NULL,
    description text NOT NULL,
    type integer NOT NULL,
    priority integer NOT NULL,
    status integer NOT NULL
);

-- issue_id and entry_index are written by the issue's list after the entry itself
CREATE TABLE history_entry (
    id integer PRIMARY KEY,
    issue_id integer REFERENCES issue,
    entry_index integer,
    editor_id integer NOT NULL REFERENCES users,
    entry_date timestamp NOT NULL,
    status integer NOT NULL,
    comment text NOT NULL
);

INSERT INTO users (id, name, password, email, enabled, administrator, guest)
    VALUES (nextval('hibernate_sequence'), 'admin', '21232f297a57a5a743894a0e4a801fc3', '', true, true, false);
