-- Stand-in for the remote pupils' database, whose server cannot be had here: the pupils of class 3
-- (livello 5), with their contesto and a parent. Load it after lib/database/prove.sql into an H2
-- database of its own, and point the setting lordetix.remote.url at it (see the README).
INSERT INTO GENITORE (ID, SESSO, LUOGO_NASCITA, ISTRUZIONE, OCCUPAZIONE) VALUES (3, 'F', 2, 4, 7);
INSERT INTO ALUNNO VALUES (1, 3, 1, '3000000001'), (2, 3, 2, '3000000002');
INSERT INTO CONTESTO (ALUNNO, ANNO_NASCITA, MESE_NASCITA, GIORNO_NASCITA, LUOGO_NASCITA, ARRIVO_ITALIA, NIDO, MATERNA,
    SESSO, DISABILITA, STATO, SCRITTO_ITA, ORALE_ITA, SCRITTO_MAT, ORALE_MAT, ORE_ITA, ORE_MAT, GENITORE_1, GENITORE_2,
    ORE_SETTIMANALI) VALUES (1, '2005', 4, 20, 1, 1, 'Si', 'Si', 'F', 0, 1, 8, 8, 7, 7, 7, 6, 3, 1, 8),
    (2, '2005', 9, 2, 2, 6, 'No', 'Si', 'M', 2, 1, 6, 7, 9, 9, 7, 6, 1, 2, 8);
